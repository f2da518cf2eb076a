/*
 * Builds the contact-blacklist page as a plain object rather than an Activity. The constructor
 * inflates the layout and loads the stored blacklist straight away, and the host pager shows the
 * view returned by getView. initData can be called again to reload from the database, and it
 * switches between the list and an empty-state view. Row deletions come back through the
 * TOnClickLinstener callback, which removes the number from the database before removing it from
 * the in-memory list.
 */
package com.yl.signature.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.BlackContactAdapter;
import com.yl.signature.bean.BlackListBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;

import java.util.List;

public class BlackContactActivity implements View.OnClickListener {
	private View view2;
	private ListView listview;
	private Context context;
	//数据相关
	private NetManager netManager = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	private BlackContactAdapter adapter = null;
	private LinearLayout mLlEmpty;
	private List<BlackListBean> listBean = null;

	public BlackContactActivity(Context context) {
		this.context = context;
		initView();
	}

	public void initView() {
		netManager = new NetManager();
		dbService = new DBService(context);
		userInfo = dbService.selectUserInfo();
		view2 = LayoutInflater.from(context).inflate(R.layout.activity_black_contact, null);
		mLlEmpty = (LinearLayout) view2.findViewById(R.id.ll_empty);
		listview = (ListView) view2.findViewById(R.id.listview_black_list);
		initData();
	}

	/**
	 * Builds a new adapter on every call, so a reload after the picker returns replaces the
	 * previous adapter instead of updating it.
	 */
	public void initData() {
		listBean = dbService.selectAllBlackList();
		if (listBean != null && listBean.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			mLlEmpty.setVisibility(View.GONE);
			adapter = new BlackContactAdapter(context, listBean, onClickLinstener);
			listview.setAdapter(adapter);
		} else {
			listview.setVisibility(View.GONE);
			mLlEmpty.setVisibility(View.VISIBLE);
		}
	}

	public View getView() {
		return view2;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	private TOnClickLinstener onClickLinstener = new TOnClickLinstener() {
		@Override
		public void onClick(View view) {
		}

		@Override
		public void onClick(String str, int index) {
			// index is a position in listBean. The database row is deleted first, and the
			// in-memory entry is removed only if that delete succeeded, so a failed delete leaves
			// the list unchanged and shows a toast.
			boolean b = dbService.deleteBlackList(listBean.get(index).getPhoneNumner());
			if (b) {
				listBean.remove(index);
				if (listBean == null || listBean.size() <= 0) {
					listview.setVisibility(View.GONE);
					mLlEmpty.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "删除失败，请稍后重试", 1000).show();
			}
		}
	};

	/**
	 * The (String, int) variant is the one this page acts on, with the int used as the row index
	 * for deletion; the View variant is left empty.
	 */
	public interface TOnClickLinstener extends View.OnClickListener {
		@Override
		public void onClick(View v);

		public void onClick(String str, int index);
	}

}
