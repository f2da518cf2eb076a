/*
 * Shows the cached phone contacts with checkboxes and adds the checked ones to the local
 * blacklist. Checked state is kept in the adapter's static selectedMap, keyed by list position;
 * item clicks update it and the add button reads it. Both ways out clear that map and set result
 * 10001 before finishing, and the caller uses that result to reload its blacklist.
 */
package com.yl.signature.activity.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.signature.R;
import com.yl.signature.adapter.BlackContactListAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.db.DBService;
import com.yl.signature.view.GeneralDialogView;

import java.util.List;

public class BlackContactsListActivity extends BaseActivity {
	private Context context;
	private LinearLayout ll_title_left_back, ll_add_content;
	private ListView contacts_list;
	private List<Contacts> allContacts;
	//数据相关
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private BlackContactListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_black_contacts_list);
		this.context = this;
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		initAll();
	}

	@Override
	public void initView() {
		ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
		ll_title_left_back.setOnClickListener(this);
		ll_add_content = (LinearLayout) findViewById(R.id.ll_add_content);
		ll_add_content.setOnClickListener(this);

		contacts_list = (ListView) findViewById(R.id.contacts_list);
		contacts_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点击条目
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row's Holder is stored as the view tag, so a click toggles that row's
				// checkbox directly and copies the new state into selectedMap under the same
				// position.
				BlackContactListAdapter.Holder vHollder = (BlackContactListAdapter.Holder) arg1.getTag();
				vHollder.checkbox.toggle();
				BlackContactListAdapter.selectedMap.put(position, vHollder.checkbox.isChecked());
			}
		});
	}

	@Override
	public void initData() {
		allContacts = ContactCache.getInstance().getContactCache();
		adapter = new BlackContactListAdapter(context, allContacts);
		contacts_list.setAdapter(adapter);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_left_back:// 返回
			// The map is static, so clearing it here stops checks from carrying over to the next
			// time the picker opens.
			BlackContactListAdapter.selectedMap.clear();
			setResult(10001);
			finish();
			break;
		case R.id.ll_add_content:// 添加
			boolean b=false;
			// Walks every contact position. Positions never tapped have no map entry, which is why
			// the null test comes before unboxing; for example, with entries {0:true, 2:false},
			// only contact 0 is inserted.
			for (int i = 0; i < allContacts.size(); i++) {
				if (BlackContactListAdapter.selectedMap.get(i) != null && BlackContactListAdapter.selectedMap.get(i)) {
					b=true;
					BlackListBean blackList=new BlackListBean();
					blackList.setName(allContacts.get(i).getName());
					blackList.setPhoneNumner(allContacts.get(i).getPhoneNumber());
					dbService.insertBlackList(blackList);
				}
			}
			// b is true only if at least one contact was inserted. With none, a notice dialog is
			// shown and the screen stays open.
			if(b){
				showF("已添加到黑名单，请到黑名单中查看");
			}else {
				GeneralDialogView.showOneBtnAlertDialog(context, "温馨提示", "未添加联系人到黑名单，请添加", "确定").show();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showF(String msg) {
		Dialog dialog = GeneralDialogView.showOneBtnAlertDialog(context, "提示", msg, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BlackContactListAdapter.selectedMap.clear();
				setResult(10001);
				finish();
			}
		});
		// The dialog cannot be cancelled, so the user can only leave through its button, which
		// clears the map and sets the result before finishing.
		dialog.setCancelable(false);
	}
}
