/*
 * Holds a department type string and an ordered list of YGSubDepartment objects. The constructor
 * is package-private, so only code in this package can create instances.
 */
package com.lorvabex.DataManager;

import java.util.ArrayList;

public class YGDepartment 
{
	private String departType;
	private ArrayList<YGSubDepartment> subdepartmentList;
    YGDepartment()
	{
	  subdepartmentList = new ArrayList<YGSubDepartment>();	
	}
    public void clearSubDepartment()
	{
		subdepartmentList.clear();
	}
	public void addSubDepartment(YGSubDepartment subDepartment)
	{
		// A null sub-department is skipped, so it is not counted.
		if((subdepartmentList != null) && (subDepartment != null))
			subdepartmentList.add(subDepartment);
	}
	/**
	 * The index is not range-checked; a value outside 0 to getSubDepartmentCount()-1 makes
	 * ArrayList.get throw.
	 */
	public YGSubDepartment getSubDepartment(int index)
	{
		if(subdepartmentList != null)
			return subdepartmentList.get(index);
        else
			return null;
	}
	public int getSubDepartmentCount()
	{
		if(subdepartmentList != null)
			return subdepartmentList.size();
		else
			return 0;
	}
	public void SetType(String type)
	{
		this.departType = type;
	}
	public String getType()
	{
		return this.departType;
	}
}
