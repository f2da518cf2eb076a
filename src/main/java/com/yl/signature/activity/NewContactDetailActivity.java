package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Contacts;
import com.yl.signature.fragment.ContactCallLogsFragment;
import com.yl.signature.fragment.ContactPhonesFragment;

/**
 * 联系人详情: the contact of the "contact_diel" extra with two tabs, its numbers and details
 * (ContactPhonesFragment) and its call log (ContactCallLogsFragment). The edit button hands the
 * contact and its list "position" to ContactModifyActivity, as the older detail screen does.
 */
public class NewContactDetailActivity extends FragmentActivity implements View.OnClickListener {
	private Context context;
	private Contacts contact;
	private int position = -1;
	private TextView tv_name, tv_tab_phones, tv_tab_calllogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_detail_layout_new);
		context = this;
		contact = (Contacts) getIntent().getSerializableExtra("contact_diel");
		position = getIntent().getIntExtra("position", -1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tab_phones = (TextView) findViewById(R.id.tv_tab_phones);
		tv_tab_calllogs = (TextView) findViewById(R.id.tv_tab_calllogs);
		tv_tab_phones.setOnClickListener(this);
		tv_tab_calllogs.setOnClickListener(this);
		findViewById(R.id.ll_app_back).setOnClickListener(this);
		findViewById(R.id.iv_update).setOnClickListener(this);
		if (contact != null) {
			tv_name.setText(TextUtils.isEmpty(contact.getName()) ? contact.getPhoneNumber() : contact.getName());
		}
		showTab(0);
	}

	/** 0 shows the numbers and details, 1 the call log of the contact. */
	private void showTab(int tab) {
		Fragment f = tab == 0 ? ContactPhonesFragment.newInstance(contact) : ContactCallLogsFragment.newInstance(contact);
		// newInstance leaves the arguments to the host: both fragments read the contact from them.
		Bundle b = new Bundle();
		b.putSerializable("contact", contact);
		f.setArguments(b);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_contact_detail, f).commitAllowingStateLoss();
		tv_tab_phones.setTextColor(tab == 0 ? Color.parseColor("#5c68ff") : Color.parseColor("#818181"));
		tv_tab_calllogs.setTextColor(tab == 1 ? Color.parseColor("#5c68ff") : Color.parseColor("#818181"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			finish();
			break;
		case R.id.tv_tab_phones:
			showTab(0);
			break;
		case R.id.tv_tab_calllogs:
			showTab(1);
			break;
		case R.id.iv_update:
			Intent i = new Intent(context, ContactModifyActivity.class);
			i.putExtra("contact_modify_flag", 1);
			i.putExtra("contact", contact);
			i.putExtra("position", position);
			startActivity(i);
			finish();
			break;
		}
	}
}
