package com.yl.signature.activity;

import com.yl.signature.R;

/**
 * 帮助说明页: the help page of one module, chosen by the "type" extra (e.g. "8" for the square's
 * encounters), shown in a web view.
 */
public class HelpActivity extends WebPageActivity {

	public HelpActivity() {
		super(R.layout.activity_help, "帮助");
	}

	@Override
	protected String pageUrl() {
		String type = getIntent().getStringExtra("type");
		return "http://www.host.example/ishowMH/page/client/help.jsp?sysModel=android&type=" + (type == null ? "" : type);
	}
}
