package com.yl.signature.activity.account;

import com.yl.signature.R;
import com.yl.signature.activity.WebPageActivity;

/**
 * 免费电话明细: the user's free-call minutes record, the list page beside the free-call page.
 */
public class FreeCallDetailActivity extends WebPageActivity {

	public FreeCallDetailActivity() {
		super(R.layout.activity_freecall_detail, "通话明细");
	}

	@Override
	protected String pageUrl() {
		return "http://www.app-host.example/ishowMH/page/client/axhm3/freePhoneDetail.jsp?userId=" + userId();
	}
}
