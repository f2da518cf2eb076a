package com.yl.signature.UI.egg;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的数据适配器：数据是 MapBean 列表，分页时追加，刷新时替换。每行的界面由子类给出。
 */
public abstract class CommonAdapter extends BaseAdapter {

	public List<MapBean> list = new ArrayList<MapBean>();

	public void addDatas(List<MapBean> datas) {
		list.addAll(datas);
		notifyDataSetChanged();
	}

	public void changeDatas(List<MapBean> datas) {
		list.clear();
		list.addAll(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
