/*
 * Lists contacts for a search screen and highlights the typed text in each row. setContacts stores
 * one list both as the displayed contacts and as list, the fixed source that both filters scan.
 * getFilter keeps contacts whose number contains the query, and getFilterName keeps contacts whose
 * name contains it. Each filter saves its query in filterNum or filterName, and publishResults
 * swaps in the matches. getView then wraps every occurrence of the saved text in a coloured font
 * tag.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Contacts;
import com.yl.signature.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends BaseAdapter
{
	private List<Contacts> contacts;
	private int currentPosition = -1;
	private Context context;
	private String filterNum;
	private String filterName;
	/**
	 * Only setContacts assigns this list. notifyChange leaves it alone, so later filtering still
	 * searches the set given to setContacts.
	 */
	private List<Contacts> list;
	/**
	 * Only compared with 1, in getView.
	 */
	private int flag = -1;
	
	public void removeContacts(int key){
			if(contacts != null)
			contacts.remove(key);
	}
	
	public void clearContacts(){
		if(contacts != null)
			contacts.clear();
	}
	
	public ContactSearchAdapter(Context context,int flag)
	{
		this.context = context;
		this.flag = flag;
	}
	
	public void setContacts(List<Contacts> contacts)
	{
		this.contacts = contacts;
		this.list = this.contacts;
	}
	
	public void setCurrentPosition(int position){
		this.currentPosition = position;
	}
	
	public int getCurrentPosition(){
		return currentPosition;
	}
	
	/**
	 * While contacts is still the instance from setContacts, the clear is skipped so list, the
	 * filter source, is kept.
	 */
	public void notifyChange(List<Contacts> contacts)
	{
		if(this.contacts != null && this.contacts != list){
			this.contacts.clear();
		}
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}
	
	public List<Contacts> getContacts(){
		return contacts;
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Contacts contact = contacts.get(position);
		if(convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_search_list_item, null);
			holder.contact = (TextView)convertView.findViewById(R.id.contact);
			holder.contactPhone = (TextView)convertView.findViewById(R.id.contact_phonenum);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder)convertView.getTag();
		}
		
		String cName = contact.getName();
		holder.contact.setText(TextUtils.isEmpty(cName)?"未知联系人":cName);
		if(filterName != null && !"".equals(filterName)){
			// String.replace wraps every occurrence, e.g. name "Ann Anna" with filter "An" becomes
			// two coloured spans, which Html.fromHtml renders.
			holder.contact.setText(TextUtils.isEmpty(cName)?"未知联系人":Html.fromHtml(cName.replace(filterName, "<font color='#5c68ff'>" + filterName + "</font>")));
		}else{
			holder.contact.setText(TextUtils.isEmpty(cName)?"未知联系人":cName);
		}
		String cPhone = contact.getPhoneNumber();
		holder.contactPhone.setText(TextUtils.isEmpty(cPhone)?"未知号码":cPhone);
		if(filterNum != null && !"".equals(filterNum)){
			holder.contactPhone.setText(TextUtils.isEmpty(cPhone)?"未知号码":Html.fromHtml(cPhone.replace(filterNum, "<font color='#5c68ff'>" + filterNum + "</font>")));
		}else{
			holder.contactPhone.setText(TextUtils.isEmpty(cPhone)?"未知号码":cPhone);
		}
		
		// When flag is 1, ViewUtil.showTextHighlight runs after the font tags, using the contact's
		// match keywords. getMatchKeywords must therefore be non-null for each contact.
		if(flag == 1){
			ViewUtil.showTextHighlight(holder.contactPhone, contact.getPhoneNumber(),contact.getMatchKeywords().toString());
			ViewUtil.showTextHighlight(holder.contact, contact.getName(),contact.getMatchKeywords().toString());
		}
		
		return convertView;
	}
	
	private class Holder
	{
		TextView contact;
		TextView contactPhone;
	}
	
	public Filter getFilter(){
		Filter filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The displayed list becomes the new result list. An empty result invalidates the
				// view instead of just refreshing it.
				contacts  = (ArrayList<Contacts>)results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				// Per android.widget.Filter, this runs on a worker thread. It also stores the
				// query in filterNum as a side effect, so the next getView highlights it.
				FilterResults results = new FilterResults();
				ArrayList<Contacts> c = new ArrayList<Contacts>();
				
				String str = charSequence.toString();
				filterNum = str;

				// An empty query matches every contact with a number, since indexOf("") returns 0.
				// Contacts with a null number are always skipped.
				if (list != null && list.size() != 0) {
					for (Contacts cb : list) {
						if (cb.getPhoneNumber() == null) {
							continue;
						}
						if (cb.getPhoneNumber().indexOf(str) >= 0 || cb.getPhoneNumber().indexOf(str)>-1) {
							c.add(cb);
						}
					}
				}
				results.values = c;
				results.count = c.size();
				return results;
			}
		};
		return filter;
	}
	
	/**
	 * Sets the name highlight text without running a filter. It takes effect at the next getView.
	 */
	public void setFilterName(String name){
		filterName = name;
	}
	
	/**
	 * Sets the number highlight text without filtering, just as setFilterName does for names.
	 */
	public void setFilterNum(String name){
		filterNum = name;
	}
	
	/**
	 * Works like getFilter but matches names and stores the query in filterName. Contacts with a
	 * null name are skipped, and an empty query keeps all the others.
	 */
	public Filter getFilterName(){
		Filter filter = new Filter() {
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				contacts  = (ArrayList<Contacts>)results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults results = new FilterResults();
				ArrayList<Contacts> c = new ArrayList<Contacts>();
				
				String str = charSequence.toString();
				filterName = str;

				if (list != null && list.size() != 0) {
					for (Contacts cb : list) {
						if (cb.getName() == null) {
							continue;
						}
						if (cb.getName().indexOf(str) >= 0 || cb.getName().indexOf(str)>-1) {
							c.add(cb);
						}
					}
				}
				results.values = c;
				results.count = c.size();
				return results;
			}
		};
		return filter;
	}

}
