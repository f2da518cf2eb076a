package com.yl.signature.shan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads images on background threads, scales downloads to bmpWidth x bmpHeight, and keeps every
 * loaded bitmap in bmpList so recycleBitmap can free them together.
 */
public class AsyncImageLoaderBitmap {

	private int bmpWidth = 480;
	private int bmpHeight = 300;
	List<Bitmap> bmpList = null;
	
	public AsyncImageLoaderBitmap(){
		bmpList = Collections.synchronizedList(new ArrayList<Bitmap>());
	}



	/**
	 * Loads imageUrl on a new thread, puts the result in bmpList at index (null when it could not
	 * be loaded), then posts msg with arg1 = index and arg2 = 0. The bitmap is not attached to the
	 * message; the receiver reads it from getBmpList().get(index).
	 */
	public void loadDrawable(final String imageUrl, final Handler handler,final int msg,final int index) {
		new Thread() {
			public void run() {
				try {
					// 如果缓存过就会从缓存中取出图片
					Bitmap bitmap = loadImageFromUrl(imageUrl);
				
					// At index, where the receiver looks, whatever order the downloads end in
					synchronized (bmpList) {
						while (bmpList.size() <= index) {
							bmpList.add(null);
						}
						bmpList.set(index, bitmap);
					}
					
					Message message = handler.obtainMessage(msg, index, 0);
					
					handler.sendMessage(message);
				} catch (Exception e) {
				}
				
				
			}
		}.start();
	}

	
	public int getBmpWidth() {
		return bmpWidth;
	}


	public void setBmpWidth(int bmpWidth) {
		this.bmpWidth = bmpWidth;
	}


	public int getBmpHeight() {
		return bmpHeight;
	}


	public void setBmpHeight(int bmpHeight) {
		this.bmpHeight = bmpHeight;
	}


	public List<Bitmap> getBmpList() {
		return bmpList;
	}



	/**
	 * With storage mounted and a file already in BASE_USER_PICS (where PicUtils.saveFile puts it),
	 * that file is returned as stored, unscaled. Otherwise the image is downloaded, scaled to
	 * bmpWidth x bmpHeight and saved; null when it cannot be fetched or decoded.
	 */
	public Bitmap loadImageFromUrl(String url) {
		Bitmap bm;
		InputStream is = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(ContentData.BASE_USER_PICS
					+ url.substring(url.lastIndexOf("/")));
			if (file.exists()) {
				try {	
					FileInputStream fis = new FileInputStream(
							new File(ContentData.BASE_USER_PICS
									+ url.substring(url
											.lastIndexOf("/"))));
					try {
						bm = BitmapFactory.decodeStream(fis);
					} finally {
						fis.close();
					}
					return bm;
				} catch (IOException e) {
				
					e.printStackTrace();
				}
			}
		}
		try {
			
			URL m = new URL(url);
			is = (InputStream) m.getContent();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		Bitmap bitmap_src=BitmapFactory.decodeStream(is);
		if (bitmap_src == null) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		bm = Bitmap.createScaledBitmap(bitmap_src, bmpWidth, bmpHeight, true);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Here the name has no leading slash, e.g. "p.jpg".
			PicUtils.saveFile(bm, url.substring(url.lastIndexOf("/") + 1));
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;

	}

	/**
	 * Recycles every live bitmap in bmpList and empties it; bitmaps taken from getBmpList() must
	 * not be drawn after this.
	 */
	public void recycleBitmap() {
		if (!bmpList.isEmpty()) {
			int count = bmpList.size();
			Bitmap bitmap;
			for (int i = 0; i < count; i++) {
				bitmap = bmpList.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
			bmpList.clear();
		}

	}
	private void saveBitmap(Bitmap bitmap, String SavePath) {

		if (SavePath != null && SavePath.toLowerCase().compareTo("null") != 0) {
			File f = new File(SavePath);
			if (f.exists()) {
				f.delete();
			}
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
}

}
