/*
 * Names a department and maps sub-department type strings to sub-department names.
 */
package com.lorvabex.DataManager;

import java.util.HashMap;

public class YGDepartmentClass 
{
	private String name;
	private HashMap<String, String> subDepartmentMap;
	public YGDepartmentClass()
	{
		subDepartmentMap = new HashMap<String, String>();
	}
	/**
	 * Putting a type that is already present replaces its name, because HashMap.put overwrites the
	 * old value.
	 */
	public void putSubDepartment(String type, String name)
	{
		if(subDepartmentMap != null)
			subDepartmentMap.put(type, name);
	}
	/**
	 * Returns null for a type that was never put.
	 */
	public String getSubDepartmentName(String subDepartmentType)
	{
		if(subDepartmentMap != null)
			return subDepartmentMap.get(subDepartmentType);
		else
			return null;
	}
	public void setDepartmentName(String name)
	{
		this.name = name;
    }
	public String getDepartmentName()
	{
		return this.name;
	}
}
