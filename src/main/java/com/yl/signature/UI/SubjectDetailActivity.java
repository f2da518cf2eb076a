package com.yl.signature.UI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yl.signature.R;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One theme of the shop (extras "subjectId", "typeId"): its preview, price and downloads. A theme
 * is a plug-in app: "下载" fetches its package from the theme's address.
 */
public class SubjectDetailActivity extends HeaderActivity implements MyDownFileCallback {

	public static final String URL_DETAIL = "http://www.ringtheme.example/iShow/api/theme/queryThemeById";

	private ImageView iv_preview;
	private TextView tv_name, tv_price, tv_download_num;
	private Button btn_download;
	private SubjectBean subject;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			subject = (SubjectBean) msg.obj;
			if (subject == null) {
				Toast.makeText(SubjectDetailActivity.this, "网络连接出错!", Toast.LENGTH_SHORT).show();
				return;
			}
			hd_common_typename.setText(subject.getName());
			tv_name.setText(subject.getName());
			tv_price.setText(subject.getPrice() == 0 ? "免费"
					: subject.getPrice() + "秀豆");
			tv_download_num.setText("下载 " + (subject.getDownloadNum() == null ? "0" : subject.getDownloadNum()));
			boolean downloaded = dbService.findTBTheme(subject.getThemeId()) != null;
			btn_download.setText(downloaded ? "已下载" : "下载");
			btn_download.setEnabled(!downloaded && !ContentData.isEmpty(subject.getAddress()));
			if (!ContentData.isEmpty(subject.getImageUrl())) {
				new MyDownFile(SubjectDetailActivity.this).downFile(subject.getImageUrl(), 0, false);
			}
		}
	};

	public SubjectDetailActivity() {
		super(R.layout.subjectdetail_activity);
	}

	@Override
	protected void initView() {
		super.initView();
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_download_num = (TextView) findViewById(R.id.tv_download_num);
		btn_download = (Button) findViewById(R.id.btn_download);
	}

	@Override
	protected void initViewData() {
		btn_download.setEnabled(false);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		btn_download.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_download && subject != null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subject.getAddress())));
			} catch (Exception e) {
				Toast.makeText(this, "你的手机不支持该功能！", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void initData() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("themeId", String.valueOf(getIntent().getStringExtra("subjectId")));
		map.put("typeId", String.valueOf(getIntent().getStringExtra("typeId")));
		new Thread() {
			public void run() {
				SubjectBean sb = null;
				try {
					JSONObject json = new JSONObject(HttpConnect.MyPost(URL_DETAIL, map));
					sb = new Gson().fromJson(json.getJSONArray("dataList").getJSONObject(0).toString(), SubjectBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(0, sb).sendToTarget();
			}
		}.start();
	}

	/** The preview picture is saved. */
	@Override
	public void updateUI(String fileName, int type, String fileUrl) {
		if (!ContentData.isEmpty(fileName)) {
			iv_preview.setImageBitmap(BitmapFactory.decodeFile(fileName));
		} else {
			iv_preview.setImageBitmap(ContentData.getIamgeCache(fileUrl));
		}
	}
}
