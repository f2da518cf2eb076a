/*
 * Lets a view report whether it can be pulled down or up.
 */
package com.yl.signature.view;

public interface Pullable {

	
	/**
	 * 判断是否可以下拉
	 */
	boolean canPullDown();
	
	
	/**
	 * 判断是否可以上拉
	 */
	boolean canPullUp();
}
