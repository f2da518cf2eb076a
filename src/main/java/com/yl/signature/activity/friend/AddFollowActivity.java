package com.yl.signature.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.img.Bimp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布随大牛: a vote post, a question with one picture (chosen in AllPhotoActivity with flag
 * "follow", which answers 10002) and two options. Sent, it answers the caller with 10001 and
 * need_fresh true.
 */
public class AddFollowActivity extends BaseActivity {
	private Context context;
	private UserInfo userInfo;
	private ImageView iv_photo;
	private EditText et_description, et_option1, et_option2;

	private Handler handler_send = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			Result res = msg.what == 0 ? (Result) msg.obj : null;
			if (res != null && "200".equals(res.getCode())) {
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				Bimp.tempSelectBitmap.clear();
				Intent intent = new Intent();
				intent.putExtra("need_fresh", true);
				setResult(10001, intent);
				finish();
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
		setContentView(R.layout.add_follow_layout);
		context = this;
		userInfo = DBService.getInstance(context).selectUserInfo();
		// A picture left from an earlier, unsent post is not carried over.
		Bimp.tempSelectBitmap.clear();
		initTitle("发布随大牛");
		initAll();
	}

	@Override
	protected void initView() {
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		et_description = (EditText) findViewById(R.id.et_description);
		et_option1 = (EditText) findViewById(R.id.et_option1);
		et_option2 = (EditText) findViewById(R.id.et_option2);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViewData() {
		if (Bimp.tempSelectBitmap.size() > 0) {
			iv_photo.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
		} else {
			iv_photo.setImageResource(R.drawable.photo_list_moren_icon);
		}
	}

	@Override
	protected void initEvent() {
		iv_photo.setOnClickListener(this);
		findViewById(R.id.ll_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_photo:
			Intent intent = new Intent(context, AllPhotoActivity.class);
			intent.putExtra("flag", "follow");
			startActivityForResult(intent, 10002);
			break;
		case R.id.ll_send:
			String description = et_description.getText().toString().trim();
			String option1 = et_option1.getText().toString().trim();
			String option2 = et_option2.getText().toString().trim();
			if (description.equals("")) {
				Toast.makeText(context, "请输入问题", Toast.LENGTH_SHORT).show();
			} else if (option1.equals("") || option2.equals("")) {
				Toast.makeText(context, "请输入两个选项", Toast.LENGTH_SHORT).show();
			} else if (Bimp.tempSelectBitmap.isEmpty()) {
				Toast.makeText(context, "请选择一张图片", Toast.LENGTH_SHORT).show();
			} else if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				List<String> paths = new ArrayList<String>();
				paths.add(Bimp.tempSelectBitmap.get(0).imagePath);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userInfo.getUserId());
				map.put("description", description);
				map.put("content1", option1);
				map.put("content2", option2);
				GeneralDialogView.showProgress(context, "发布中...");
				AddDescribeActivity.uploadThenPost(context, userInfo.getUserId(), paths, "circle/addSDL.do", map, handler_send);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10002) {
			initViewData();
		}
	}
}
