/*
 * Delivers AsyncImageLoaderXiao's bitmap, null on failure, with its URL.
 */
package com.yl.signature.shan;

import android.graphics.Bitmap;

public interface ImageCallback {
    public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
