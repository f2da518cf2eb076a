package com.yl.signature.fragment2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.activity.CustomWebViewActivity;
import com.yl.signature.activity.MyLdxiuActivity;
import com.yl.signature.activity.YiJianFKActivity;
import com.yl.signature.activity.account.AppSettingActivity;
import com.yl.signature.activity.account.FansActivity;
import com.yl.signature.activity.account.FocusActivity;
import com.yl.signature.activity.account.FreeCallActivity;
import com.yl.signature.activity.account.UserInfoSettingActivity;
import com.yl.signature.activity.account.XiubiAccountActivity;
import com.yl.signature.activity.friend.UserFriendCircleDetailActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.json.ResolveUserInfoResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

/**
 * 主页的“我”：当前用户的昵称和号码，以及个人资料、动态、粉丝、关注、秀币账户、我的来电秀、
 * 免费通话、系统设置、关于我们的入口。用户资料从本地数据库读取，进入个人资料前先向服务器取最新资料。
 */
public class AccountFragment2 extends Fragment implements View.OnClickListener {

	private Context context;
	private View parentView;
	private DBService dbService;
	private NetManager netManager;
	private UserInfo user;

	private TextView tv_nickname;
	private TextView tv_phone;
	private TextView tv_xiubi;
	private TextView tv_lefttime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		dbService = DBService.getInstance(context);
		netManager = NetManager.getInstance();
		parentView = inflater.inflate(R.layout.activity_fragment_account2, container, false);

		tv_nickname = (TextView) parentView.findViewById(R.id.tv_nickname);
		tv_phone = (TextView) parentView.findViewById(R.id.tv_phone);
		tv_xiubi = (TextView) parentView.findViewById(R.id.tv_xiubi);
		tv_lefttime = (TextView) parentView.findViewById(R.id.tv_lefttime);

		int[] entries = { R.id.rl_userinfo, R.id.rl_trends, R.id.ll_fans, R.id.ll_focus, R.id.rl_xiubi,
				R.id.rl_myldx, R.id.rl_freecall, R.id.rl_setting, R.id.rl_yijianfankui, R.id.rl_about };
		for (int id : entries) {
			parentView.findViewById(id).setOnClickListener(this);
		}
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 资料可能在别的页面改过，每次回到本页重新读取
		user = dbService.selectUserInfo();
		if (user != null) {
			tv_nickname.setText(TextUtils.isEmpty(user.getNickName()) ? "未设置昵称" : user.getNickName());
			tv_phone.setText(user.getPhoneNumber());
			tv_xiubi.setText(TextUtils.isEmpty(user.getLeftshowb()) ? "0" : user.getLeftshowb());
			tv_lefttime.setText(TextUtils.isEmpty(user.getLeftTime()) ? "0" : user.getLeftTime());
		}
	}

	@Override
	public void onClick(View v) {
		if (user == null) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_userinfo:
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			GeneralDialogView.showProgress(context, "加载中...");
			netManager.doUserInfoByAccount(user.getUserId(), handler_getuserinfo);
			return;
		case R.id.rl_trends:
			intent = new Intent(context, UserFriendCircleDetailActivity.class);
			intent.putExtra("toUserId", user.getUserId());
			intent.putExtra("toUserName", user.getNickName());
			break;
		case R.id.ll_fans:
			intent = new Intent(context, FansActivity.class);
			break;
		case R.id.ll_focus:
			intent = new Intent(context, FocusActivity.class);
			break;
		case R.id.rl_xiubi:
			intent = new Intent(context, XiubiAccountActivity.class);
			break;
		case R.id.rl_myldx:
			intent = new Intent(context, MyLdxiuActivity.class);
			break;
		case R.id.rl_freecall:
			intent = new Intent(context, FreeCallActivity.class);
			break;
		case R.id.rl_setting:
			intent = new Intent(context, AppSettingActivity.class);
			break;
		case R.id.rl_yijianfankui:
			intent = new Intent(context, YiJianFKActivity.class);
			break;
		case R.id.rl_about:
			intent = new Intent(context, CustomWebViewActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	// 取到最新的个人资料后进入个人资料页
	private Handler handler_getuserinfo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			if (msg.what != 0) {
				Toast.makeText(context, "获取个人资料失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			Result res = (Result) msg.obj;
			if (res == null || !"200".equals(res.getCode()) || TextUtils.isEmpty(res.getData())) {
				Toast.makeText(context, "获取个人资料失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			UserInfo info = ResolveUserInfoResult.resolveGetUserInfoResult(res.getData());
			Intent intent = new Intent(context, UserInfoSettingActivity.class);
			intent.putExtra("userinfo", info);
			intent.putExtra("soundRecord", info.getSoundRecord());
			intent.putExtra("soundPrice", info.getSoundPrice());
			startActivity(intent);
		}
	};
}
