package com.yl.signature.activity.account;

import com.yl.signature.R;
import com.yl.signature.activity.WebPageActivity;

/**
 * 帮助中心: the app's help pages, opened from the dial pad's menu.
 */
public class HelpCenterActivity extends WebPageActivity {

	public HelpCenterActivity() {
		super(R.layout.activity_helpcenter, "帮助中心");
	}

	@Override
	protected String pageUrl() {
		return "http://www.host.example/ishowMH/page/client/helpCenter.jsp?sysModel=android&userId=" + userId();
	}
}
