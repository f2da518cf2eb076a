/*
 * Shows one contact's name and phone number, taken from the launching intent, under a title bar
 * whose back button closes the screen. The intent carries the contact under "contact_diel" and,
 * optionally, its list position. The edit icon passes both on to ContactModifyActivity, along with
 * a modify flag of 1, and then finishes this screen.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Contacts;

public class ContactDetailActivity extends BaseActivity implements OnClickListener{
	private Context context;
	private TextView mTvTitleText;
	private ImageButton mIbTitleLeftBack,mIbTitleLeft;
	private Contacts contact;
	private TextView mTvName;
	private TextView mTvNumber;
	private ImageView iv_update;
	/**
	 * Stays -1 when the launching intent has no "position" extra, and that value is forwarded
	 * unchanged to the edit screen.
	 */
	private int position = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_detail_layout_);
		context = this;
		Intent intent = getIntent();
		// The contact and position are read before initAll, because initViewData fills the text
		// views from contact.
		contact = (Contacts) intent.getExtras().get("contact_diel");
		position = intent.getIntExtra("position",-1);
		initAll();
		initTitle();
	}
	@Override
	public void initView() {
		mTvName = (TextView) this.findViewById(R.id.tv_ax_contact_detail_name);
		mTvNumber = (TextView) this.findViewById(R.id.tv_ax_contact_detail_phone_number);
		iv_update=(ImageView) this.findViewById(R.id.iv_update);
		iv_update.setOnClickListener(this);
	}

	private void initTitle() {
		mIbTitleLeftBack = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_back_imagebutton);
		mIbTitleLeft = (ImageButton) findViewById(R.id.ib_ax_title_bar_left_imagebutton);
		mIbTitleLeftBack.setVisibility(View.VISIBLE);
		mIbTitleLeft.setVisibility(View.GONE);
		
		mTvTitleText = (TextView) findViewById(R.id.tv_ax_title_bar_center_text);
		mTvTitleText.setText("联系人详情");
		
		mIbTitleLeftBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ContactDetailActivity.this.onBackPressed();
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_update:
			// Flag 1, the contact and its position go to the edit screen. finish removes this
			// detail screen from the back stack, so going back from the edit screen does not
			// return to the old, unedited values.
			Intent i=new Intent(context,ContactModifyActivity.class);
			i.putExtra("contact_modify_flag", 1);
			i.putExtra("contact", contact);
			i.putExtra("position", position);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initViewData() {
		if(null != contact)
		{
			// The empty-string concatenation turns a null name or number into the text "null"
			// instead of throwing.
			mTvName.setText(""+contact.getName());
			mTvNumber.setText(""+contact.getPhoneNumber());
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
}
