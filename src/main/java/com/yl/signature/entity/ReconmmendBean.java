/*
 * Holds one recommended item: an id, a type id, an image given as a URL or a Bitmap, two counters
 * and a description. The four constructors fill different sets of fields and leave the rest null
 * or 0; typeId is set only through its setter.
 */
package com.yl.signature.entity;

import android.graphics.Bitmap;

public class ReconmmendBean
{

	private String id;

	private String typeId;

	private String imageUrl;

	private int focusNum;

	private int savedNum;

	/**
	 * Sits alongside imageUrl; either may be null, depending on which constructor was used.
	 */
	private Bitmap imgbit;

	private String  description;
	public ReconmmendBean(String id, String imageUrl, int focusNum, int savedNum)
	{
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.focusNum = focusNum;
		this.savedNum = savedNum;
	}

	/**
	 * Same as the four-argument constructor, plus the description.
	 */
	public ReconmmendBean(String id, String imageUrl, int focusNum, int savedNum,
			String description)
	{
		super();
		this.id = id;
		this.imageUrl = imageUrl;
		this.focusNum = focusNum;
		this.savedNum = savedNum;
		this.description = description;
	}

	/**
	 * Leaves imageUrl null and both counters 0, so callers must take the image from imgbit.
	 */
	public ReconmmendBean(String id, Bitmap imgbit)
	{
		this.id = id;
		this.imgbit = imgbit;
	}

	/**
	 * Leaves imgbit null and both counters 0.
	 */
	public ReconmmendBean(String id, String imageUrl)
	{
		this.id = id;
		this.imageUrl = imageUrl;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public int getFocusNum()
	{
		return focusNum;
	}

	public void setFocusNum(int focusNum)
	{
		this.focusNum = focusNum;
	}

	public int getSavedNum()
	{
		return savedNum;
	}

	public void setSavedNum(int savedNum)
	{
		this.savedNum = savedNum;
	}

	public Bitmap getImgbit()
	{
		return imgbit;
	}

	public void setImgbit(Bitmap imgbit)
	{
		this.imgbit = imgbit;
	}

	public String getTypeId()
	{
		return typeId;
	}

	public void setTypeId(String typeId)
	{
		this.typeId = typeId;
	}
}
