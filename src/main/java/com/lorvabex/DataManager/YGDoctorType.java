/*
 * Pairs a doctor's department type with a position string; YGDoctor stores one of these and
 * delegates to it.
 */
package com.lorvabex.DataManager;

public class YGDoctorType {
    private String departmentType;
    private String doctorPosition;
    
    public YGDoctorType(){
    	
    }
    
    public void setDepartmentType(String type){
    	this.departmentType=type;
    }
    
    public String getDepartmentType(){
    	return departmentType;
    }
    
    public void setPosition(String position){
    	this.doctorPosition=position;
    }
    
    public String getPosition(){
    	return doctorPosition;
    }

}
