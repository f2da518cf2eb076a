package com.yl.signature.utils.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture of the album (or a marker item whose imagePath is a label such as "相册").
 */
public class ImageItem {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	private Bitmap bitmap;

	/** The picture itself, decoded from imagePath at a reduced size when not set. */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			while (opts.outWidth / sample > 1000 || opts.outHeight / sample > 1000) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
