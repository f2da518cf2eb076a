/*
 * A background sweeper that loops while isGoToRunCache is true and walks CacheMap.maps on each
 * pass. Entries flagged for death are destroyed and removed, and live auto-clearing entries get
 * one autoClear tick each. An entry with clearTime N is therefore flagged on pass N+1 and removed
 * on pass N+2.
 */
package com.yl.signature.cache;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

public class ThreadCache extends Thread
{
	public boolean isGoToRunCache = false;
	private Map.Entry entry;
	private CacheEntity currentEntry;

	public void run()
	{

		// There is no sleep between passes; setting the flag to false ends the loop after the
		// current pass.
		while (isGoToRunCache)
		{
			try
			{
				entry = null;
				currentEntry = null;

				for (Iterator it1 = CacheMap.maps.entrySet().iterator(); it1.hasNext();)
				{
					entry = (Map.Entry) it1.next();
					if (entry.getValue() == null)
					{
						Log.i("jyy","销毁对象");
						it1.remove();
					}
				}
				for (Iterator it = CacheMap.maps.entrySet().iterator(); it.hasNext();)
				{
					entry = (Map.Entry) it.next();
					if (entry.getValue() != null)
					{
						currentEntry = (CacheEntity) entry.getValue();

						if (currentEntry.isGoToDead())
						{
							currentEntry.distorySelf();
							currentEntry = null;
							// Removing through the iterator is allowed on the ConcurrentHashMap
							// even while other threads insert.
							it.remove();
						}
						else
						{
							if (currentEntry.isAutoClear())
							{
								currentEntry.autoClear();
							}
						}

					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
