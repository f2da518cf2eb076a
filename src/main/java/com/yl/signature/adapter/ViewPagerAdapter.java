/*
 * Pages a list of RotateImageView banners in a ViewPager, where each page is the image view
 * itself, so isViewFromObject compares by identity. instantiateItem adds the view and attaches a
 * click listener that reads the image's ImageBean. Type "1" opens WebShowActivity with the bean's
 * link and title. Type "0" starts the class named by the bean's package name, with extras built
 * from its JSON parameters. Any exception thrown during a click is caught and printed.
 */
package com.yl.signature.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.UI.SubjectActivity;
import com.yl.signature.UI.TaskActivity;
import com.yl.signature.UI.WangYou_IndexActivity;
import com.yl.signature.UI.WebShowActivity;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.myviews.RotateImageView;
import com.yl.signature.utils.ContentData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ViewPagerAdapter extends PagerAdapter {
	private List<RotateImageView> data;
	private Activity activity;
	private Context context;
	public ViewPagerAdapter(List<RotateImageView> data, Activity activity,Context context) {
		this.data = data;
		this.activity = activity;
		this.context = context;
	}
	
	public List<RotateImageView> getData() {
		return data;
	}

	public void setData(List<RotateImageView> data) {
		this.data = data;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(data.get(position));
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		return data != null && data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(data.get(position), 0);
		// The listener reads data.get(count) at click time, so after setData it uses the item at
		// that index in the new list.
		final int count = position;
		data.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ImageBean ib = data.get(count).getIb();
					if (!StringUtil.isEmpty(ib.getType())) {
						if ("1".equals(ib.getType())) {
							if (!StringUtil.isEmpty(ib.getLink())) {
								Intent it = new Intent(context, WebShowActivity.class);
								it.putExtra("urlWeb", ib.getLink());
								it.putExtra("nameWeb", ib.getTitle());
								// The launch path is chosen by the context's simple class name;
								// every branch calls startActivity on the same context, and any
								// name not listed takes the SubjectActivity cast.
								if (context.getClass().getSimpleName().equals("IndexActivity")) {
									((Activity) context).startActivity(it);
								} else if (context.getClass().getSimpleName().equals("WangYou_IndexActivity")) {
									(((WangYou_IndexActivity) context)).startActivity(it);
								} else if (context.getClass().getSimpleName().equals("TaskActivity")) {
									(((TaskActivity) context)).startActivity(it);
								} else {
									(((SubjectActivity) context)).startActivity(it);
								}
							}
						} else if ("0".equals(ib.getType())) {
							if (!StringUtil.isEmpty(ib.getPackageName())) {
								String name = ib.getPackageName();
								// A name that does not resolve throws ClassNotFoundException,
								// which the catch below prints, so the click starts nothing.
								Class clazz = Class.forName(name);
								Intent it = new Intent(context, clazz);
								if (!StringUtil.isEmpty(ib.getParameters())) {
									JSONObject json = new JSONObject(ib.getParameters());
									Map<String, String> map = ContentData.bilderMapByJSONObject(json);
									Set set = map.entrySet();
									Iterator iterator = set.iterator();
									// Each key and value of the map returned by
									// bilderMapByJSONObject is converted with toString and added
									// to the intent as a string extra.
									while (iterator.hasNext()) {
										Map.Entry mapentry = (Map.Entry) iterator.next();
										it.putExtra(mapentry.getKey().toString(), mapentry.getValue().toString());
									}
								}
								if (context.getClass().getSimpleName().equals("IndexActivity")) {
									((Activity) context).startActivity(it);
								} else if (context.getClass().getSimpleName().equals("WangYou_IndexActivity")) {
									(((WangYou_IndexActivity) context)).startActivity(it);
								} else if (context.getClass().getSimpleName().equals("TaskActivity")) {
									(((TaskActivity) context)).startActivity(it);
								} else {
									(((SubjectActivity) context)).startActivity(it);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The returned object is the page view itself, which matches the identity test in
		// isViewFromObject and the removeView call in destroyItem.
		return data.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
