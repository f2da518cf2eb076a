/*
 * Shows blacklisted contacts as rows of name and number, each with a delete area that reports back
 * through the hosting BlackContactActivity's TOnClickLinstener. getView reuses rows through a
 * Holder tag and attaches a new click listener on every bind. Because of that, a recycled row
 * reports the item it currently shows, not the one it was first built for.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.account.BlackContactActivity;
import com.yl.signature.bean.BlackListBean;

import java.util.List;

/**
 * 类描述：黑名单联系人adapter
 */
public class BlackContactAdapter extends BaseAdapter {
	private Context context;
	private List<BlackListBean> list;
	/**
	 * Receives the phone number and row position when a row's delete area is tapped.
	 */
	private BlackContactActivity.TOnClickLinstener onTClickListener;

	public BlackContactAdapter(Context context, List<BlackListBean> list, BlackContactActivity.TOnClickLinstener onTClickListener) {
		this.context = context;
		this.list = list;
		this.onTClickListener = onTClickListener;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int positon, View convertView, ViewGroup parent) {
		final BlackListBean bean = list.get(positon);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_black_contact_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.mLlDelete = (LinearLayout)convertView.findViewById(R.id.ll_delete); 
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// An empty or null name falls back to the fixed placeholder text, so numbers without a
		// name still get a label.
		holder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "陌生号码" : bean.getName());
		holder.tvNumber.setText(bean.getPhoneNumner());
		holder.mLlDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty number is passed as an empty string, so the callback never
				// receives null; the captured position of this bind is passed alongside it.
				onTClickListener.onClick(TextUtils.isEmpty(bean.getPhoneNumner()) ? "" : bean.getPhoneNumner(),positon);
			}
		});
		
		return convertView;
	}

	class Holder{
		TextView tvName;
		TextView tvNumber;
		LinearLayout mLlDelete;
	}

}
