package com.yl.signature.activity.account;

import com.yl.signature.R;
import com.yl.signature.activity.WebPageActivity;

/**
 * 秀币明细: the record of the user's show coins, the list page beside the account page.
 */
public class XiubiAccountDetailActivity extends WebPageActivity {

	public XiubiAccountDetailActivity() {
		super(R.layout.activity_xiubi_account_detail, "秀币明细");
	}

	@Override
	protected String pageUrl() {
		return "http://www.host.example/ishowMH/client/personalCenter/getUserShowbDetail.do?userId=" + userId();
	}
}
