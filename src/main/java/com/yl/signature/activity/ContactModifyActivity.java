package com.yl.signature.activity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.ContactDetailInfo;
import com.yl.signature.bean.Contacts;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.ContactsHelper;
import com.yl.signature.view.ContactMailModifyView;
import com.yl.signature.view.ContactMarkModifyView;
import com.yl.signature.view.ContactPhonesModifyView;
import com.yl.signature.view.ContactTimeModifyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建/编辑联系人. "contact_modify_flag" 0 creates a system contact, its first number from
 * "add_mobile"; 1 edits the "contact" extra (all its numbers, and the mails, dates and marks this
 * app keeps for it in CONTACT_DETAIL_INFO: types 1, 2 and 3). Each area ends in a blank row; typing
 * into it adds the next blank row (what 0), a row's icon removes it (what 1). Saving writes the
 * system contact, replaces the stored details and reloads the contact cache.
 */
public class ContactModifyActivity extends BaseActivity {
	private Context context;
	private DBService dbService;
	private int flag = 0;
	private Contacts contact;
	private EditText et_name;
	private LinearLayout ll_phone_area, ll_mail_area, ll_time_area, ll_mark_area;

	private Handler phoneHandler = new RowHandler(0);
	private Handler mailHandler = new RowHandler(1);
	private Handler timeHandler = new RowHandler(2);
	private Handler markHandler = new RowHandler(3);

	/** Adds a blank row to its area on what 0 and removes the row in obj on what 1. */
	private class RowHandler extends Handler {
		private final int kind;

		RowHandler(int kind) {
			this.kind = kind;
		}

		@Override
		public void handleMessage(Message msg) {
			LinearLayout area = area(kind);
			if (msg.what == 0) {
				addRow(kind, 1);
			} else if (msg.what == 1) {
				area.removeView((View) msg.obj);
				if (area.getChildCount() == 0) {
					addRow(kind, 1);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_modify_layout);
		context = this;
		dbService = DBService.getInstance(context);
		flag = getIntent().getIntExtra("contact_modify_flag", 0);
		contact = (Contacts) getIntent().getSerializableExtra("contact");
		initTitle(flag == 1 ? "编辑联系人" : "新建联系人");
		initAll();
	}

	@Override
	protected void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		ll_phone_area = (LinearLayout) findViewById(R.id.ll_phone_area);
		ll_mail_area = (LinearLayout) findViewById(R.id.ll_mail_area);
		ll_time_area = (LinearLayout) findViewById(R.id.ll_time_area);
		ll_mark_area = (LinearLayout) findViewById(R.id.ll_mark_area);
	}

	@Override
	protected void initData() {
		if (flag == 1 && contact != null) {
			et_name.setText(contact.getName());
			for (Contacts c : Contacts.getMultipleNumbersContacts(contact)) {
				((ContactPhonesModifyView) addRow(0, 0)).getEditText().setText(c.getPhoneNumber());
			}
			List<ContactDetailInfo> details = dbService.selectAllContactDetailInfoByContactId(contact.getId());
			if (details != null) {
				for (ContactDetailInfo d : details) {
					String content = d.getContent() == null ? "" : d.getContent();
					String mark = d.getMark() == null ? "" : d.getMark();
					if ("1".equals(d.getType())) {
						((ContactMailModifyView) addRow(1, 0)).getEditText().setText(content);
					} else if ("2".equals(d.getType())) {
						ContactTimeModifyView v = (ContactTimeModifyView) addRow(2, 0);
						v.setTimeContent(content);
						v.setMarkContent(mark);
					} else if ("3".equals(d.getType())) {
						ContactMarkModifyView v = (ContactMarkModifyView) addRow(3, 0);
						v.setMarkContent(content);
						v.setMarkMarkContent(mark);
					}
				}
			}
		} else {
			String mobile = getIntent().getStringExtra("add_mobile");
			if (!TextUtils.isEmpty(mobile)) {
				((ContactPhonesModifyView) addRow(0, 0)).getEditText().setText(mobile);
			}
		}
		for (int kind = 0; kind < 4; kind++) {
			addRow(kind, 1);
		}
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.ll_save).setOnClickListener(this);
	}

	private LinearLayout area(int kind) {
		switch (kind) {
		case 0:
			return ll_phone_area;
		case 1:
			return ll_mail_area;
		case 2:
			return ll_time_area;
		default:
			return ll_mark_area;
		}
	}

	private View addRow(int kind, int rowFlag) {
		View v;
		switch (kind) {
		case 0:
			v = new ContactPhonesModifyView(context, phoneHandler, rowFlag);
			break;
		case 1:
			v = new ContactMailModifyView(context, mailHandler, rowFlag);
			break;
		case 2:
			v = new ContactTimeModifyView(context, timeHandler, rowFlag);
			break;
		default:
			v = new ContactMarkModifyView(context, markHandler, rowFlag);
			break;
		}
		area(kind).addView(v);
		return v;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.ll_save) {
			save();
		}
	}

	private void save() {
		String name = et_name.getText().toString().trim();
		List<String> phones = new ArrayList<String>();
		for (int i = 0; i < ll_phone_area.getChildCount(); i++) {
			String p = ((ContactPhonesModifyView) ll_phone_area.getChildAt(i)).getEditText().getText().toString().trim();
			if (!p.equals("")) {
				phones.add(p);
			}
		}
		if (name.equals("") && phones.isEmpty()) {
			Toast.makeText(context, "请输入姓名或号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String contactId;
		try {
			contactId = writeSystemContact(getContentResolver(), flag == 1 && contact != null ? contact.getId() : null, name, phones);
		} catch (Exception e) {
			e.printStackTrace();
			contactId = null;
		}
		if (contactId == null) {
			Toast.makeText(context, "保存失败，请检查通讯录权限", Toast.LENGTH_SHORT).show();
			return;
		}
		dbService.deleteContactDetailInfo(contactId);
		for (int i = 0; i < ll_mail_area.getChildCount(); i++) {
			String mail = ((ContactMailModifyView) ll_mail_area.getChildAt(i)).getEditText().getText().toString().trim();
			if (!mail.equals("")) {
				saveDetail(contactId, "1", mail, "");
			}
		}
		for (int i = 0; i < ll_time_area.getChildCount(); i++) {
			ContactTimeModifyView v = (ContactTimeModifyView) ll_time_area.getChildAt(i);
			if (v.getTimeContent() != null) {
				saveDetail(contactId, "2", v.getTimeContent(), v.getMarkContent());
			}
		}
		for (int i = 0; i < ll_mark_area.getChildCount(); i++) {
			ContactMarkModifyView v = (ContactMarkModifyView) ll_mark_area.getChildAt(i);
			if (v.getMarkContent() != null) {
				saveDetail(contactId, "3", v.getMarkContent(), v.getMarkMarkContent());
			}
		}
		ContactsHelper.getInstance(context).startLoadContacts(null);
		Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	private void saveDetail(String contactId, String type, String content, String mark) {
		ContactDetailInfo info = new ContactDetailInfo();
		info.setContactId(contactId);
		info.setType(type);
		info.setContent(content);
		info.setMark(mark);
		dbService.insertContactDetailInfo(info);
	}

	/**
	 * Writes name and numbers into the system contacts: a new raw contact when contactId is null,
	 * else the name and number rows of the contact's first raw contact are replaced. Returns the
	 * contact id, or null when the contact can't be found or written.
	 */
	static String writeSystemContact(ContentResolver cr, String contactId, String name, List<String> phones) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		long rawId = -1;
		if (contactId == null) {
			Uri raw = cr.insert(RawContacts.CONTENT_URI, new android.content.ContentValues());
			if (raw == null) {
				return null;
			}
			rawId = Long.parseLong(raw.getLastPathSegment());
		} else {
			Cursor c = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
					RawContacts.CONTACT_ID + "=?", new String[] { contactId }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					rawId = c.getLong(0);
				}
				c.close();
			}
			if (rawId == -1) {
				return null;
			}
			ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
					.withSelection(Data.RAW_CONTACT_ID + "=? AND (" + Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?)",
							new String[] { String.valueOf(rawId), StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE })
					.build());
		}
		if (!TextUtils.isEmpty(name)) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawId)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name).build());
		}
		for (String p : phones) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawId)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, p)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		cr.applyBatch(ContactsContract.AUTHORITY, ops);
		if (contactId != null) {
			return contactId;
		}
		Cursor c = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts.CONTACT_ID },
				RawContacts._ID + "=?", new String[] { String.valueOf(rawId) }, null);
		String id = null;
		if (c != null) {
			if (c.moveToFirst()) {
				id = c.getString(0);
			}
			c.close();
		}
		return id == null ? String.valueOf(rawId) : id;
	}
}
