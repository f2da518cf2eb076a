/*
 * Pairs a title with a Fragment; both fields stay public and reassignable after construction.
 */
package com.yl.signature.bean;

import android.support.v4.app.Fragment;

public class GuangChangInfo {

	public String title;
	public Fragment fragment;
	
	public GuangChangInfo(String title, Fragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}
}
