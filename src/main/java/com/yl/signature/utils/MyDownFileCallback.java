/*
 * Receives MyDownFile results: the local file name, the caller's type and the URL requested.
 */
package com.yl.signature.utils;

public interface MyDownFileCallback {
	
	public void updateUI(String filename,int type,String urlPath);

}
