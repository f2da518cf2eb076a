/*
 * Loads pictures into ImageViews without blocking the calling thread, and keeps one cache of
 * softly held drawables, keyed by URL, for the whole process. loadDrawable answers from the cache
 * when it can. Otherwise a worker thread runs loadImageFromUrl, which prefers a copy saved on
 * external storage and otherwise downloads, scales and saves the picture. A Handler then passes
 * the result back to the caller's thread.
 */
package com.yl.gamechannelsdk.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.yl.gamechannelsdk.utils.PicUtils;
import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载图片
 */
public class AsyncImageLoader
{

	/**
	 * Shared by all instances. The collector may clear soft references under memory pressure, and
	 * after that the entry reads as a miss.
	 */
	public static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	
	/**
	 * Downloaded bitmaps are scaled to exactly 160 by 200, whatever their aspect ratio.
	 */
	private int bmpWidth = 160;
    private int bmpHeight = 200;
    
    public Drawable loadDrawable(final ImageView imageview, final String imageUrl ,final String id, final ImageCallback callback)
    {
    	if (imageCache.containsKey(imageUrl))
    	{
    		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
    		// A failed load caches a reference to null, so this check makes the next call retry.
    		if (softReference.get() != null)
    		{
    			imageview.setImageDrawable(softReference.get());
    			return softReference.get();
    		}
    	}
    	
    	// Bound to the calling thread's Looper, so the view update and the callback run on that
    	// thread.
    	final Handler handler = new Handler()
    	{
		    @Override
		    public void handleMessage(Message msg)
		    {
		    	imageview.setImageDrawable((Drawable)msg.obj);
		        callback.imageLoaded((Drawable) msg.obj, imageUrl, id);
		    } 
		};
    	
    	new Thread()
    	{
		    public void run()
		    {
		    	Drawable drawable = loadImageFromUrl(imageUrl ,id);
		    	imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
		        Message message = handler.obtainMessage(0, drawable);
		        handler.sendMessage(message);
		    }
		}.start();
    	return null;
    }
    
    protected Drawable loadImageFromUrl(String imageUrl,String id) {  
        
    	Drawable d = null;
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
    		// The file name is the URL's tail from its last slash, slash included: a URL ending in
    		// a/b/c.png maps to BASE_SUBJECT_PICS + "/c.png".
    		File file = new File(ContentData.BASE_SUBJECT_PICS + imageUrl.substring(imageUrl.lastIndexOf("/")));
	        if (file.exists())
	        {
	            d = Drawable.createFromPath(ContentData.BASE_SUBJECT_PICS + imageUrl.substring(imageUrl.lastIndexOf("/")));
	            return d;
	        }
        }
        InputStream i = null;
        try {  
        	i = new URL(imageUrl).openStream();
            Bitmap mBitmap = BitmapFactory.decodeStream(i);
            Bitmap bitmapOrg = Bitmap.createScaledBitmap(mBitmap, bmpWidth, bmpHeight, true);
            if (mBitmap != bitmapOrg)
            {
            	mBitmap.recycle();
    			System.gc();
            }
            //保存
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
            	PicUtils.saveFile(bitmapOrg, ContentData.BASE_SUBJECT_PICS + imageUrl.substring(imageUrl.lastIndexOf("/")));
            }
            d = new BitmapDrawable(bitmapOrg);
        } 
        catch (Exception e) {  
            // Any exception during download, decode, scale or save yields null.
            return null;  
        } 
        finally {
            if (i != null)
            {
                try {
                    i.close();
                } catch (Exception e) {
                }
            }
        }
        return d; 
    }  
    
    public interface ImageCallback
    {
    	void imageLoaded(Drawable imageBitmap, String imageUrl, String id);
    }
}
