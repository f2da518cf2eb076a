package com.yl.signature.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.adapter.ImageAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑个人资料: the profile of the "userinfo" extra ("soundRecord" and "soundPrice" beside it).
 * Nickname, gender, birthday, job and city are edited here; the sign, labels, emotional state,
 * voice sign and multimedia-ring sign in their own screens, which answer with result codes 500,
 * 700, 200, 600 and 10000. Saving sends the profile, stores the edited fields on the stored user
 * and hands the photo lists and labels back to the caller.
 */
public class UserInfoSettingActivity extends BaseActivity {
	private Context context;
	private DBService dbService;
	private UserInfo user;
	private String soundRecord = "";
	private String soundPrice = "";
	private String multimediaSign = "";

	private ImageView iv_head;
	private EditText et_nickname, et_birthday, et_job, et_city;
	private RadioButton rb_male, rb_female;
	private TextView tv_sign, tv_label, tv_emotional, tv_voice_sign, tv_multimedia_sign;
	private GridView gv_photo;

	private Handler handler_save = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GeneralDialogView.closeProgress();
			if (msg.what == 0) {
				Result res = (Result) msg.obj;
				if (res != null && "200".equals(res.getCode())) {
					// 只把编辑的资料写到已存的用户上，云之讯账号、appKey、密码等保持不变
					UserInfo stored = dbService.selectUserInfo();
					stored.setNickName(user.getNickName());
					stored.setGender(user.getGender());
					stored.setBirthday(user.getBirthday());
					stored.setJobName(user.getJobName());
					stored.setLiveArea(user.getLiveArea());
					stored.setDescription(user.getDescription());
					stored.setEmotionName(user.getEmotionName());
					stored.setVoiceSign(user.getVoiceSign());
					dbService.updataUserInfoById(user.getUserId(), stored);
					Intent data = new Intent();
					data.putStringArrayListExtra("list_smallimg", copy(user.getList_smallimg()));
					data.putStringArrayListExtra("list_bigimg", copy(user.getList_bigimg()));
					data.putExtra("userLabel", user.getUserLabel());
					setResult(10001, data);
					Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(context, res == null ? "保存失败，请稍后重试" : res.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_setting);
		context = this;
		dbService = DBService.getInstance(context);
		user = (UserInfo) getIntent().getSerializableExtra("userinfo");
		if (user == null) {
			user = dbService.selectUserInfo();
		}
		soundRecord = getIntent().getStringExtra("soundRecord");
		soundPrice = getIntent().getStringExtra("soundPrice");
		initTitle("编辑资料");
		initAll();
	}

	@Override
	protected void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_job = (EditText) findViewById(R.id.et_job);
		et_city = (EditText) findViewById(R.id.et_city);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_emotional = (TextView) findViewById(R.id.tv_emotional);
		tv_voice_sign = (TextView) findViewById(R.id.tv_voice_sign);
		tv_multimedia_sign = (TextView) findViewById(R.id.tv_multimedia_sign);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
	}

	@Override
	protected void initData() {
		if (user == null) {
			return;
		}
		String head = user.getHeadImg();
		if (head != null && !head.equals("")) {
			Picasso.with(context).load(head).placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon).into(iv_head);
		} else {
			iv_head.setImageResource(R.drawable.account_head_icon);
		}
		et_nickname.setText(nn(user.getNickName()));
		et_birthday.setText(nn(user.getBirthday()));
		et_job.setText(nn(user.getJobName()));
		et_city.setText(nn(user.getLiveArea()));
		// Gender "0" is male and "1" female, as the profile page shows them.
		rb_male.setChecked("0".equals(user.getGender()));
		rb_female.setChecked("1".equals(user.getGender()));
		if (user.getList_smallimg() != null) {
			gv_photo.setAdapter(new ImageAdapter(context, user.getList_smallimg()));
		}
	}

	@Override
	protected void initViewData() {
		if (user == null) {
			return;
		}
		tv_sign.setText(nn(user.getDescription()));
		tv_label.setText(nn(user.getUserLabel()).replaceAll(",+$", "").replaceAll(",+", " "));
		tv_emotional.setText(nn(user.getEmotionName()));
		tv_voice_sign.setText(nn(user.getVoiceSign()).equals("") ? "未录制" : "已录制" + (nn(soundRecord).equals("") ? "" : " " + soundRecord));
		tv_multimedia_sign.setText(multimediaSign);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.rl_sign).setOnClickListener(this);
		findViewById(R.id.rl_label).setOnClickListener(this);
		findViewById(R.id.rl_emotional).setOnClickListener(this);
		findViewById(R.id.rl_voice_sign).setOnClickListener(this);
		findViewById(R.id.rl_multimedia_sign).setOnClickListener(this);
		findViewById(R.id.ll_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_sign:
			intent = new Intent(context, UserSignActivity.class);
			intent.putExtra("sign", nn(user.getDescription()));
			startActivityForResult(intent, 500);
			break;
		case R.id.rl_label:
			intent = new Intent(context, UserLabelActivity.class);
			intent.putExtra("label", labels(user.getUserLabel()));
			startActivityForResult(intent, 700);
			break;
		case R.id.rl_emotional:
			intent = new Intent(context, EmotionalActivity.class);
			intent.putExtra("emotional", nn(user.getEmotionName()));
			startActivityForResult(intent, 200);
			break;
		case R.id.rl_voice_sign:
			startActivityForResult(new Intent(context, VoiceRecordActivity.class), 600);
			break;
		case R.id.rl_multimedia_sign:
			intent = new Intent(context, MultimediaSignActivity.class);
			intent.putExtra("sign", multimediaSign);
			startActivityForResult(intent, 10000);
			break;
		case R.id.ll_save:
			save();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || user == null) {
			return;
		}
		switch (resultCode) {
		case 500:
			user.setDescription(data.getStringExtra("sign"));
			break;
		case 700:
			String[] label = data.getStringArrayExtra("label");
			if (label != null) {
				StringBuilder sb = new StringBuilder();
				for (String s : label) {
					sb.append(s == null ? "" : s).append(',');
				}
				user.setUserLabel(sb.toString());
			}
			break;
		case 200:
			user.setEmotionName(data.getStringExtra("emotional"));
			break;
		case 600:
			user.setVoiceSign(data.getStringExtra("voiceSign"));
			break;
		case 10000:
			multimediaSign = nn(data.getStringExtra("sign"));
			break;
		default:
			return;
		}
		initViewData();
	}

	private void save() {
		if (user == null) {
			return;
		}
		String nickname = et_nickname.getText().toString().trim();
		if (nickname.equals("")) {
			Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		user.setNickName(nickname);
		user.setBirthday(et_birthday.getText().toString().trim());
		user.setJobName(et_job.getText().toString().trim());
		user.setLiveArea(et_city.getText().toString().trim());
		if (rb_male.isChecked()) {
			user.setGender("0");
		} else if (rb_female.isChecked()) {
			user.setGender("1");
		}
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userId", user.getUserId());
		map.put("nickName", user.getNickName());
		map.put("gender", nn(user.getGender()));
		map.put("birthday", user.getBirthday());
		map.put("jobName", user.getJobName());
		map.put("liveArea", user.getLiveArea());
		map.put("description", nn(user.getDescription()));
		map.put("userLabel", nn(user.getUserLabel()));
		map.put("emotionName", nn(user.getEmotionName()));
		GeneralDialogView.showProgress(context, "保存中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = HttpConnect.MyPost(NetManager.BASE_URL + "uc/updateUserInfo.do", map);
				if (HttpConnect.MYPOST_TIMEOUT.equals(reply)) {
					handler_save.sendEmptyMessage(2);
				} else if (HttpConnect.MYPOST_ERROR.equals(reply)) {
					handler_save.sendEmptyMessage(1);
				} else {
					handler_save.obtainMessage(0, ResolveResult.resolveResult(reply)).sendToTarget();
				}
			}
		}).start();
	}

	/** The three label slots UserLabelActivity edits, "" for empty ones. */
	private static String[] labels(String userLabel) {
		String[] out = {"", "", ""};
		if (userLabel != null) {
			String[] strs = userLabel.split(",");
			for (int i = 0; i < strs.length && i < 3; i++) {
				out[i] = strs[i];
			}
		}
		return out;
	}

	/** The photo list as the caller reads it back: the pictures and, last, the grid's add cell. */
	private static ArrayList<String> copy(List<String> list) {
		ArrayList<String> out = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		out.add("");
		return out;
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}
}
