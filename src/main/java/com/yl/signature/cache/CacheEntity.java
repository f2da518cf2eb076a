/*
 * Wraps one cached value in a SoftReference with a countdown that ThreadCache uses to expire it.
 * Each autoClear call is one tick: the counter drops by one while positive, and the entity is
 * flagged for death once the counter is at zero or the reference field is null. The sweeper then
 * calls distorySelf, which recycles bitmaps and empties the fields.
 */
package com.yl.signature.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public class CacheEntity<T>
{
	private int id;
	private String name;
	private SoftReference<T> value;
	private boolean isAutoClear;
	/**
	 * Remaining autoClear ticks before the entity is flagged for death.
	 */
	private int clearTime;
	private boolean isGoToDead;
	private String type;
	public boolean isGoToDead()
	{
		return isGoToDead;
	}

	public void setGoToDead(boolean isGoToDead)
	{
		this.isGoToDead = isGoToDead;
	}

	/**
	 * Only recycles when type is exactly "android.graphics.Bitmap". If the reference was already
	 * cleared, get() returns null, nothing is recycled, and the fields below are still reset.
	 */
	public void distorySelf()
	{
		try
		{
			// A null type throws here and the exception is swallowed by the catch, so in that case
			// none of the fields below are reset.
			if (type.equals("android.graphics.Bitmap"))
			{
				Bitmap bi = (Bitmap) value.get();
				if (bi != null)
					bi.recycle();
			}

			id = 0;
			name = null;
			value = null;
			clearTime = 0;
			type = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With clearTime 2, calls go from 2 to 1, then 1 to 0, and the third call sets isGoToDead. A
	 * cleared SoftReference whose get() returns null does not trigger death here; only a null
	 * value field does.
	 */
	public void autoClear()
	{
		if (clearTime > 0)
		{
			clearTime = clearTime - 1;
		}
		else
		{
			isGoToDead = true;
		}
		if (value == null)
		{
			isGoToDead = true;
		}
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isAutoClear()
	{
		return isAutoClear;
	}

	public void setAutoClear(boolean isAutoClear)
	{
		this.isAutoClear = isAutoClear;
	}

	public int getClearTime()
	{
		return clearTime;
	}

	public void setClearTime(int clearTime)
	{
		this.clearTime = clearTime;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * isGoToDead starts false, so a new entity is live until autoClear or setGoToDead flags it.
	 */
	public CacheEntity(int id, String name, SoftReference<T> value, boolean isAutoClear, int clearTime, String type)
	{
		super();
		this.id = id;
		this.name = name;
		this.value = value;
		this.isAutoClear = isAutoClear;
		this.clearTime = clearTime;
		this.type = type;
	}

	public SoftReference<T> getValue()
	{
		return value;
	}

	public void setValue(SoftReference<T> value)
	{
		this.value = value;
	}

	public CacheEntity()
	{
		super();
	}
}
