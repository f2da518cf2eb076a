package com.yl.signature.skin.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the skinned views of a screen: views whose layout sets skin:enable="true"
 * (xmlns:skin="http://schemas.android.com/android/skin"), with their background, textColor and src
 * resources, and views added in code. applySkin sets each from SkinManager's current skin.
 */
public class SkinInflaterFactory implements LayoutInflaterFactory {

	private static final String NAMESPACE = "http://schemas.android.com/android/skin";
	private static final String[] ATTRS = { "background", "textColor", "src" };

	/** One skinned attribute of a view. */
	private static class SkinItem {
		final View view;
		final String attr;
		final int resId;

		SkinItem(View view, String attr, int resId) {
			this.view = view;
			this.attr = attr;
			this.resId = resId;
		}

		void apply() {
			SkinManager sm = SkinManager.getInstance();
			if ("background".equals(attr)) {
				view.setBackgroundDrawable(sm.getDrawable(resId));
			} else if ("textColor".equals(attr) && view instanceof TextView) {
				((TextView) view).setTextColor(sm.getColorStateList(resId));
			} else if ("src".equals(attr) && view instanceof ImageView) {
				((ImageView) view).setImageDrawable(sm.getDrawable(resId));
			}
		}
	}

	private final List<SkinItem> items = new ArrayList<SkinItem>();

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if (!attrs.getAttributeBooleanValue(NAMESPACE, "enable", false)) {
			return null;
		}
		View view = createView(context, name, attrs);
		if (view == null) {
			return null;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String attr = attrs.getAttributeName(i);
			String value = attrs.getAttributeValue(i);
			for (String a : ATTRS) {
				if (a.equals(attr) && value != null && value.startsWith("@")) {
					int resId = Integer.parseInt(value.substring(1));
					if (resId != 0) {
						SkinItem item = new SkinItem(view, attr, resId);
						items.add(item);
						if (SkinManager.getInstance().isExternalSkin()) {
							item.apply();
						}
					}
				}
			}
		}
		return view;
	}

	private View createView(Context context, String name, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			if (name.indexOf('.') >= 0) {
				return inflater.createView(name, null, attrs);
			}
			for (String prefix : new String[] { "android.widget.", "android.view.", "android.webkit." }) {
				try {
					return inflater.createView(name, prefix, attrs);
				} catch (ClassNotFoundException e) {
					// next prefix
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Skins one attribute (background, textColor or src) of a view with the resource resId, now and on each change. */
	public void dynamicAddSkinEnableView(Context context, View view, String attrName, int resId) {
		for (Iterator<SkinItem> it = items.iterator(); it.hasNext();) {
			SkinItem old = it.next();
			if (old.view == view && old.attr.equals(attrName)) {
				it.remove();
			}
		}
		SkinItem item = new SkinItem(view, attrName, resId);
		items.add(item);
		item.apply();
	}

	public void applySkin() {
		for (SkinItem item : items) {
			item.apply();
		}
	}

	public void clean() {
		items.clear();
	}
}
