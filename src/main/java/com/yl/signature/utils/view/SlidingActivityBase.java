/*
 * Contract for a host whose behind view is set by layout id, view, or view with layout params,
 * that exposes its SlidingMenu and switches among menu, secondary menu and content.
 */
package com.yl.signature.utils.view;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int layoutResID);
	public void setBehindContentView(View view);
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	public void setSlidingActionBarEnabled(boolean enabled);
	public SlidingMenu getSlidingMenu();
	public void toggle();
	public void showMenu();
	public void showContent();
	public void showSecondaryMenu();
}
