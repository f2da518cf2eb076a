package com.yl.signature.fragment.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.signature.R;

/**
 * One page of the tab-strip trial screen: shows which tab it belongs to.
 */
public class NewsFragment extends Fragment {

	public static NewsFragment newInstance(int position) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		TextView tv = (TextView) view.findViewById(R.id.tv_news);
		tv.setText(String.valueOf(getArguments().getInt("position")));
		return view;
	}
}
