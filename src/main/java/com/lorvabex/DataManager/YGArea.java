/*
 * Groups YGProvince objects under a named area, keeping them in the order they were added; null
 * provinces are dropped on add.
 */
package com.lorvabex.DataManager;

import java.util.ArrayList;

public class YGArea {
	private ArrayList<YGProvince> provinceList;
	private String name;
	public YGArea()
	{
		provinceList = new ArrayList<YGProvince>();	
	}
	public void addProvince(YGProvince  province)
	{
		if((provinceList != null) && (province != null))
			provinceList.add(province);
	}
	/**
	 * The index must lie in 0 to getProvinceCount()-1; any other value makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public YGProvince getProvince(int index)
	{
		if(provinceList != null)
			return provinceList.get(index);
		else
			return null;
			
	}
	public int getProvinceCount()
	{
		if(provinceList != null)
			return provinceList.size();
		else
			return 0;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
	}
}
