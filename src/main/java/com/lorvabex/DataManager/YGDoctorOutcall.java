/*
 * Holds one outcall slot as three strings: time, date and price, with a getter and setter for
 * each.
 */
package com.lorvabex.DataManager;

public class YGDoctorOutcall {
	private String outcallTime;
	private String outcallDate;
	private String price;
	
	/**
	 * Package-private, so only classes in com.lorvabex.DataManager can create a slot.
	 */
	YGDoctorOutcall(){
		
	}
	
	public void setOutcallTime(String outcallTime){
		this.outcallTime=outcallTime;
	}
	
	public String getOutcallTime(){
		return outcallTime;
	}
	
	public void setOutcallDate(String outcallDate){
		this.outcallDate=outcallDate;
	}
	
	public String getOutcallDate(){
		return outcallDate;
	}
	
	public void setPrice(String price){
		this.price=price;
	}
	
	public String getPrice(){
		return price;
	}

}
