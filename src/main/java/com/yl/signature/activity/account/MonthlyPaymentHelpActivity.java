package com.yl.signature.activity.account;

import com.yl.signature.R;
import com.yl.signature.activity.WebPageActivity;

/**
 * 包月帮助: how the monthly packages work, a web page.
 */
public class MonthlyPaymentHelpActivity extends WebPageActivity {

	public MonthlyPaymentHelpActivity() {
		super(R.layout.activity_monthlypayment_help, "包月说明");
	}

	@Override
	protected String pageUrl() {
		return "http://www.host.example/ishowMH/admin/ldxUserMonthlyNew/monthlyHelp.do?sysModel=android&userId=" + userId();
	}
}
