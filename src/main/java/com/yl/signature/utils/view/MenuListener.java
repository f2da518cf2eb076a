/*
 * Declares a two-method callback, close and open, that implementers supply for a menu.
 */
package com.yl.signature.utils.view;

public interface MenuListener {

	void close();

	void open();

}
