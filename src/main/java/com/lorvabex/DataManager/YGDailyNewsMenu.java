/*
 * Holds one daily news entry: title, author, date-time, brief description, two image strings, an
 * optional Bitmap, and an ordered list of YGSubDailyNewsMenu sub-entries. YGDailyNews.parse
 * creates these and fills them field by field. The sub-entry accessors return null or 0 instead of
 * throwing.
 */
package com.lorvabex.DataManager;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class YGDailyNewsMenu 
{
	private String id;
	private String title;
	private String author;
	private String dateTime;
	private String briefDesc;
	private String bigImage;
	private String smallImage;
	private ArrayList<YGSubDailyNewsMenu> subDailyNewsMenuList;
	/**
	 * Kept apart from the image strings; it is set only through setBmp and is null until then.
	 */
	private Bitmap bmp;
	public YGDailyNewsMenu()
	{
		super();
		subDailyNewsMenuList = new ArrayList<YGSubDailyNewsMenu>();
	}
	public Bitmap getBmp()
	{
	   return bmp;
    }
	public void setBmp(Bitmap bmp)
	{
	   this.bmp = bmp;
	} 
	/**
	 * Null is accepted here, so it takes a slot and getSubDailyNewsMenu later returns null at that
	 * index.
	 */
	public void addSubDailyNewsMenu(YGSubDailyNewsMenu subDailyNewsMenu)
	{
		if(subDailyNewsMenuList != null)
		   subDailyNewsMenuList.add(subDailyNewsMenu);
    }
	public YGSubDailyNewsMenu getSubDailyNewsMenu(int index)
	{
		// With 2 sub-entries, indexes 0 and 1 return entries, while -1 and 2 return null.
		if((subDailyNewsMenuList == null) || ((index < 0) || (index >= subDailyNewsMenuList.size())))
		   return null;
		else
		   return subDailyNewsMenuList.get(index);
	}
	public int getSubDailyNewsMenuCount()
	{
	   if(subDailyNewsMenuList == null)
		   return 0;
	   else 
		   return subDailyNewsMenuList.size();
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getTitle()
	{
		return this.title;
	}
	public void setAuthor(String author)
	{
		this.author = author;
	}
	public String getAuthor()
	{
		return this.author;
	}
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}
	/**
	 * Returns the value given to setDateTime.
	 */
	public String getDataTime()
	{
		return this.dateTime;
	}
	public void setBriefDesc(String briefDesc)
	{
		this.briefDesc = briefDesc;
	}
	public String getBriefDesc()
	{
		return this.briefDesc;
	}
	public void setBigImage(String bigImage)
	{
		 this.bigImage = bigImage;
	}
	public String getBigImage()
	{
		return this.bigImage;
	}
	public void setSmallImage(String smallImage)
	{
		this.smallImage = smallImage;
	}
	public String getSmallImage()
	{
		return this.smallImage;
	}
}
