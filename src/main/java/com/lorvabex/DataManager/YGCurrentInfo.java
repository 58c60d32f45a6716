/*
 * Holds the current selection at each level of the hierarchy: area, province, city, hospital,
 * department, sub-department and doctor. Each level is a separate field with its own setter and
 * getter, and all start null. Setting one level neither clears nor checks the others, so the
 * caller must keep the levels consistent, for example by resetting the city when the province
 * changes.
 */
package com.lorvabex.DataManager;

public class YGCurrentInfo
{
	private YGArea currentArea;
	private YGProvince currentProvince;
	private YGCity currentCity;
	private YGHospital currentHospital;
	private YGDepartment currentDepartment;
	private YGSubDepartment currentSubDepartment;
	private YGDoctor currentDoctor;
	public YGCurrentInfo()
	{
		
	}
	
	public void setCurrentYGArea(YGArea area)
	{
		this.currentArea = area;
	}
	public YGArea getCurrentYGArea()
	{
		return this.currentArea;
	}
	public void setCurrentYGProvince(YGProvince province)
	{
		this.currentProvince = province;
	}
	public YGProvince getCurrentYGProvince()
	{
		return this.currentProvince;
	}
	public void setCurrentYGCity(YGCity city)
	{
		this.currentCity = city;
	}
	public YGCity getCurrentYGCity()
	{
		return this.currentCity;
	}
	public void setCurrentYGHospital(YGHospital hospital)
	{
		  currentHospital = hospital;
	}
	public YGHospital getCurrentYGHospital()
	{
		return this.currentHospital;
	}
	public void setCurrentYGDepartment(YGDepartment department)
	{
		this.currentDepartment = department;
	}
	public YGDepartment getCurrentYGDepartment()
	{
		return this.currentDepartment;
	}
	public void setCurrentYGSubDepartment(YGSubDepartment subDepartment)
	{
		    this.currentSubDepartment = subDepartment;
	}
	public YGSubDepartment getCurrentYGSubDepartment()
	{
		return this.currentSubDepartment;
	}
	public void setCurrentYGDoctor(YGDoctor doctor)
	{
		this.currentDoctor = doctor;
	}
	public YGDoctor getCurrentYGDoctor()
	{
		return this.currentDoctor;
	}
}
