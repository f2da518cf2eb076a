/*
 * A process-wide static cache of keyed values, each held softly in a CacheEntity and stored in a
 * ConcurrentHashMap that the ThreadCache sweeper walks. insertMode replaces any earlier entry for
 * the key with a fresh auto-clearing one, while getMode and isHave treat entries flagged for death
 * as absent.
 */
package com.yl.signature.cache;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class CacheMap
{
	public static int sequenceId = 0;
	public static Map<String, CacheEntity> maps = new ConcurrentHashMap<String, CacheEntity>();
	public static ThreadCache threadCache = new ThreadCache();

	public static <T> void insertMode(String key, T o)
	{
		// o must not be null, because getClass would throw before anything is stored.
		String classType = o.getClass().getSimpleName();
		// 30 * 60 = 1800 autoClear ticks, one per sweeper pass, before the entry is flagged.
		int clearTime = 30 * 60;
		boolean isAutoClear = true;
		SoftReference<T> softReference = new SoftReference<T>(o);
		CacheEntity<T> c = new CacheEntity<T>();
		c.setAutoClear(isAutoClear);
		c.setClearTime(clearTime);
		c.setType(classType);
		c.setName(key);
		c.setValue(softReference);
		c.setGoToDead(false);
		maps.put(key, c);
	}

	public static <T> T getMode(String key)
	{
		Object rs = maps.get(key);
		CacheEntity<T> cacheEntity = null;
		if (rs != null)
		{
			cacheEntity = (CacheEntity<T>) rs;
		}
		T t;
		if (cacheEntity == null || cacheEntity.isGoToDead())
		{
			t = null;
		}
		else
		{
			// Can still be null when the garbage collector has cleared the soft reference.
			t = cacheEntity.getValue().get();
		}
		return t;
	}

	public static <T> boolean isHave(String key)
	{
		Object rs = maps.get(key);
		if (rs != null)
		{
			CacheEntity<T> r = (CacheEntity<T>) rs;
			if (r.isGoToDead())
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	public static void RunCache()
	{
		if (threadCache != null)
		{
			// The flag guards against a second start call, which Thread.start would reject.
			if (!threadCache.isGoToRunCache)
			{
				threadCache.isGoToRunCache = true;
				threadCache.start();
			}
		}
	}
}
