/*
 * Holds a news category's type code and name as two independent strings, each null until its
 * setter is called.
 */
package com.lorvabex.DataManager;

public class NewsCategoryType 
{
	private String categoryType;
	private String categoryName;
	
	public void setCategoryType(String categoryType)
	{
		this.categoryType = categoryType;
	}
	
	public String getCategoryType()
	{
		return this.categoryType;
	}
	
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	
	public String getCategoryName()
	{
		return this.categoryName;
	}
}
