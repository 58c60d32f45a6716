/*
 * Stores three String parts of a hospital code behind plain setters and getters. Nothing in this
 * class splits the code, and each unset part stays null.
 */
package com.lorvabex.DataManager;

/**
 * A hospital's province, city and level, split from its yydj code.
 */
public class YGHospitalType {
	private String provId;
	private String cityId;
	private String type;

	public void setProvId(String provId) {
		this.provId = provId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProvId() {
		return this.provId;
	}
	public String getCityId() {
		return this.cityId;
	}
	public String getType() {
		return this.type;
	}
}
