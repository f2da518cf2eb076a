/*
 * Lists flash-message templates and marks the one currently in use for the target chosen by flag.
 * For flag 0 it compares each template id with the given group's FlashSignalId. Flags 1 and 2 (the
 * stranger and no-group rows in FlashSignalGroupSettingAdapter) read the per-user preferences
 * keyed userId+"-1" and userId+"-2", whose text before the first "%" is the chosen template id.
 * getView sets each row's content text and then its used or unused icon.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.FlashSignal;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.List;

public class FlashSinalSystemSetAdapter extends BaseAdapter {
	private Context context;
	private List<FlashSignal> list;
	private SharePreferenceUtil mSPU;
	private int flag;
	private Group groupInfo;
	private UserInfo userInfo;
	public FlashSinalSystemSetAdapter(Context context,UserInfo userInfo, List<FlashSignal> list,Group groupInfo, int flag) {
		super();
		this.context = context;
		this.list = list;
		this.groupInfo = groupInfo;
		this.flag = flag;
		this.userInfo = userInfo;
		// Preferences are opened once here and read on every getView call when flag is 1 or 2.
		mSPU = new SharePreferenceUtil(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		Holder holder = null;
		// Reached only when list is non-null, because getCount returns 0 otherwise.
		FlashSignal bean = list.get(position);
		if (converView == null) {
			holder = new Holder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.activity_flashsignal_userdefined_item2, null);
			holder.tv_model_content = (TextView) converView
					.findViewById(R.id.tv_model_content);
			holder.iv_state = (ImageView) converView.findViewById(R.id.iv_state);
			converView.setTag(holder);
		} else {
			holder = (Holder) converView.getTag();
		}
		holder.tv_model_content.setText(bean.getContent());
		// Group mode: the used icon appears only when the group has both a template id and content
		// and that id equals this template's id; otherwise the row shows the unused icon. The
		// three flag checks are separate ifs, but flag holds a single value, so at most one of
		// them runs.
		if(flag == 0){
			if(groupInfo != null){
				if(!TextUtils.isEmpty(groupInfo.getFlashSignalId()) && !TextUtils.isEmpty(groupInfo.getFlashSignalContent())){
					if(groupInfo.getFlashSignalId().equals(bean.getId())){
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
					}else{
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
					}
				}else{
					holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
				}
			}else{
				holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
			}
		}if(flag == 1){
			// The stored value has the form "id%content"; for example, "12%Hello" marks the
			// template whose id is "12". A missing or empty value, or an empty id part, marks no
			// template.
			String flash = mSPU.getString(userInfo.getUserId()+"-1", null);
			if(!TextUtils.isEmpty(flash)){
				String[] str = flash.split("%");
				if(!TextUtils.isEmpty(str[0])){
					if(str[0].equals(bean.getId())){
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
					}else{
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
					}
				}else{
					holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
				}
			}else{
				holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
			}
		}if(flag == 2){
			// Same format as flag 1, read from the "-2" key that FlashSignalGroupSettingAdapter
			// also reads for the no-group row's content.
			String flash = mSPU.getString(userInfo.getUserId()+"-2", null);
			if(!TextUtils.isEmpty(flash)){
				String[] str = flash.split("%");
				if(!TextUtils.isEmpty(str[0])){
					if(str[0].equals(bean.getId())){
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
					}else{
						holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
					}
				}else{
					holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
				}
			}else{
				holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
			}
		}
		return converView;
	}
	/**
	 * Row views cached through the view tag so recycled rows skip findViewById.
	 */
	class Holder {
		TextView tv_model_name;
		TextView tv_model_content;
		ImageView iv_state;
	}
}
