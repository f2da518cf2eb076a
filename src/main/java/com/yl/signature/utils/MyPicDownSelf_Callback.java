/*
 * Callback that receives a loaded Bitmap together with the URL it came from.
 */
package com.yl.signature.utils;

import android.graphics.Bitmap;

public interface MyPicDownSelf_Callback {
	
	public void imageLoaded(Bitmap imageDrawable, final String imageUrl);

}
