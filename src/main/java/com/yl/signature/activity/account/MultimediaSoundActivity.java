package com.yl.signature.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.view.GeneralDialogView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多媒体彩铃头像签名: the head picture and sign that callers see with the multimedia ring, as the
 * server holds them; the reply is also stored in the local ring table.
 */
public class MultimediaSoundActivity extends BaseActivity {
	private Context context;
	private ImageView iv_head;
	private LinearLayout ll_sign;
	private TextView tv_sign;
	private UserInfo user;
	private DBService dbService;
	private DisplayImageOptions options_head;

	private Handler handler_multimediaInfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询多媒体彩铃信息失败", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!res.getCode().equals("200")) {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
				String signContent = "";
				String imgPath = "";
				try {
					JSONObject jobj = new JSONObject(res.getData());
					signContent = jobj.optString("signContent", signContent);
					imgPath = jobj.optString("imgPath", imgPath);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ll_sign.setVisibility(signContent.equals("") ? View.GONE : View.VISIBLE);
				tv_sign.setText(signContent);
				ImageLoader.getInstance().displayImage(imgPath, iv_head, options_head);
				dbService.updataRingHeadByUserId(user.getUserId(), "3", imgPath);
				dbService.updataRingHeadSignByUserId(user.getUserId(), "3", signContent);
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(context, "查询多媒体彩铃信息失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multimedia_sound);
		context = this;
		dbService = DBService.getInstance(context);
		user = dbService.selectUserInfo();
		initTitle("多媒体彩铃");
		initAll();
	}

	@Override
	protected void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
	}

	@Override
	protected void initData() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		options_head = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ldx_moren_head)
				.showImageForEmptyUri(R.drawable.ldx_moren_head).cacheInMemory(true).cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(100)).build();
		if (user != null) {
			GeneralDialogView.showProgress(context, "加载中...");
			NetManager.getInstance().doMultimediaInfo(user.getPhoneNumber(), handler_multimediaInfo);
		}
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
	}
}
