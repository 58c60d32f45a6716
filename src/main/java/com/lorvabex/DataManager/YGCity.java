/*
 * Holds a city's name and id and an ordered list of YGHospital objects, which callers fill with
 * addHospital and empty with clearHospital.
 */
package com.lorvabex.DataManager;

import java.util.ArrayList;

public class YGCity 
{
	private String name;
	private String id;
	private ArrayList<YGHospital> hospitalList;
	public YGCity()
	{
		hospitalList = new ArrayList<YGHospital>();
	}
	public int getHospitalCount()
	{
		if(hospitalList != null)
			return hospitalList.size();
		else
			return 0;
	}
	/**
	 * The index is not range-checked; a value outside 0 to getHospitalCount()-1 makes
	 * ArrayList.get throw.
	 */
	public YGHospital getHosptial(int index)
	{
		if(hospitalList != null)
			return hospitalList.get(index);
		else
			return null;
	}
	/**
	 * A null hospital is skipped, so it never takes a slot or counts toward getHospitalCount.
	 */
	public void addHospital(YGHospital hospital)
	{
		if((hospitalList != null) && (hospital != null))
			hospitalList.add(hospital);
	}
	public void clearHospital()
	{
		hospitalList.clear();
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getId()
	{
		return this.id;
	}
}
