/*
 * Holds one text item: an id, a description and two int counters, all set by the only constructor
 * and changeable afterwards through plain setters.
 */
package com.yl.signature.entity;

public class TextSignDetailBean
{
	private String id;

	private String description;

	private int focusNum;

	private int savedNum;

    /**
     * There is no default constructor, so every instance must supply all four values; the counters
     * are primitives and cannot be null.
     */
    public TextSignDetailBean(String id, String description, int focusNum, int savedNum)
    {
    	super();
    	this.id = id;
    	this.description =description;
    	this.focusNum = focusNum;
    	this.savedNum = savedNum;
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

}
