/*
 * Keeps bitmaps by string key in access order and evicts the least recently used ones once their
 * estimated byte total passes a limit. put adds the new bitmap's bytes to a running total and then
 * calls checkSize, which drops the oldest entries until the total fits.
 */
package com.yl.signature.entity;

import android.graphics.Bitmap;
import android.util.Log;

import com.yl.signature.utils.LogUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCacheMap
{
	/**
	 * With accessOrder set to true, each get or put moves the key to the end, so iteration starts
	 * at the least recently used entry.
	 */
	private Map<String, Bitmap> map = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private long size = 0;
	private long limit = 1000000;
	// 最大内存设置

	public ImageCacheMap()
	{

		// Replaces the field default with a quarter of the heap the runtime may use.
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setLimit(long new_limit)
	{
		limit = new_limit;

	}

	public Bitmap get(String id)
	{
		try
		{
			if (!map.containsKey(id))
				return null;

			return map.get(id);
		}
		catch (NullPointerException ex)
		{
			return null;
		}
	}

	public void put(String key, Bitmap bitmap)
	{
		try
		{
			if (map.containsKey(key))
				size -= getSizeInBytesOfMap(map.get(key));
			map.put(key, bitmap);
			size += getSizeInBytesOfMap(bitmap);
			checkSize();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void clear()
	{
		if (map != null && map.size() > 0)
			map.clear();
		size = 0;
	}

	public void checkSize()
	{
		LogUtils.LogForClass(getClass(), "cache size=" + size + " length=" + map.size(), Log.VERBOSE);

		if (size > limit)
		{
			// 按访问顺序从最久未使用的开始移除，直到不超过上限
			Iterator<Map.Entry<String, Bitmap>> iter = map.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry<String, Bitmap> entry = iter.next();
				size -= getSizeInBytesOfMap(entry.getValue());
				iter.remove();
				if (size <= limit)
				{
					break;
				}
			}
		}
	}

	public int getSize()
	{
		return map.size();
	}

	public long getSizeInBytesOfMap(Bitmap bitmap)
	{
		if (bitmap == null)
			return 0;

		long size = 0;
		// The estimate is row stride times height; a 100×100 bitmap with 400-byte rows counts as
		// 40,000 bytes.
		size += bitmap.getRowBytes() * bitmap.getHeight();
		return size;
	}
}
