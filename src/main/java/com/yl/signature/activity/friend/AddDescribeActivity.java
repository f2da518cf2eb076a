package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.ShowPhotoAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.HttpMultipartPost;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.img.Bimp;
import com.yl.signature.utils.img.ImageItem;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布撩一撩: the pictures chosen in the album (Bimp.tempSelectBitmap) with a text and a topic
 * picked in TopicListActivity (result 10001 with topicId and topicTitle). Sending uploads the
 * pictures, posts the circle entry and answers ShowPhotoActivity with 10002 and isClosePage
 * "true"; leaving without sending answers "false" so the preview stays open.
 */
public class AddDescribeActivity extends BaseActivity {
	private Context context;
	private UserInfo userInfo;
	private EditText et_content;
	private TextView tv_topic;
	private GridView gridView;
	private String topicId = "";

	private Handler handler_send = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			Result res = msg.what == 0 ? (Result) msg.obj : null;
			if (res != null && "200".equals(res.getCode())) {
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				Bimp.tempSelectBitmap.clear();
				close("true");
			} else if (res != null) {
				Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, msg.what == 2 ? "发布超时，请检查网络后重试" : "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_adddescribe);
		context = this;
		userInfo = DBService.getInstance(context).selectUserInfo();
		initTitle("发布");
		initAll();
	}

	@Override
	protected void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		tv_topic = (TextView) findViewById(R.id.tv_topic);
		gridView = (GridView) findViewById(R.id.gridView);
	}

	@Override
	protected void initData() {
		gridView.setAdapter(new ShowPhotoAdapter(context, new ArrayList<ImageItem>(Bimp.tempSelectBitmap)));
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.rl_topic).setOnClickListener(this);
		findViewById(R.id.ll_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			close("false");
			break;
		case R.id.rl_topic:
			startActivityForResult(new Intent(context, TopicListActivity.class), 10001);
			break;
		case R.id.ll_send:
			String content = et_content.getText().toString().trim();
			if (content.equals("") && Bimp.tempSelectBitmap.isEmpty()) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
			} else if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				List<String> paths = new ArrayList<String>();
				for (ImageItem item : Bimp.tempSelectBitmap) {
					paths.add(item.imagePath);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userInfo.getUserId());
				map.put("content", content);
				map.put("topicId", topicId);
				GeneralDialogView.showProgress(context, "发布中...");
				uploadThenPost(context, userInfo.getUserId(), paths, "circle/addFriendCircle.do", map, handler_send);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10001 && data != null) {
			topicId = data.getStringExtra("topicId");
			tv_topic.setText("#" + data.getStringExtra("topicTitle") + "#");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close("false");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void close(String isClosePage) {
		Intent intent = new Intent();
		intent.putExtra("isClosePage", isClosePage);
		setResult(10002, intent);
		finish();
	}

	/**
	 * Uploads the pictures one after the other, then posts map plus "photos" (their server paths,
	 * comma-separated) to path under NetManager.BASE_URL. The outcome reaches handler with
	 * NetManager's what codes (0 with the Result, 1 failure, 2 timeout).
	 */
	static void uploadThenPost(final Context context, final String userId, final List<String> paths, final String path,
			final Map<String, String> map, final Handler handler) {
		final List<String> urls = new ArrayList<String>();
		Handler upload = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 8) {
					handler.sendEmptyMessage(1);
					return;
				}
				if (msg.what == 7) {
					urls.add(String.valueOf(msg.obj));
				}
				if (urls.size() < paths.size()) {
					new HttpMultipartPost(context, paths.get(urls.size()),
							NetManager.BASE_URL + "circle/uploadPhoto.do?userId=" + userId, this).execute();
					return;
				}
				map.put("photos", android.text.TextUtils.join(",", urls));
				new Thread(new Runnable() {
					@Override
					public void run() {
						String reply = HttpConnect.MyPost(NetManager.BASE_URL + path, map);
						if (HttpConnect.MYPOST_TIMEOUT.equals(reply)) {
							handler.sendEmptyMessage(2);
						} else if (HttpConnect.MYPOST_ERROR.equals(reply)) {
							handler.sendEmptyMessage(1);
						} else {
							handler.obtainMessage(0, ResolveResult.resolveResult(reply)).sendToTarget();
						}
					}
				}).start();
			}
		};
		upload.sendEmptyMessage(0);
	}
}
