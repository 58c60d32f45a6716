/*
 * Cities are reached by index from 0 to getWeatherCityCount() minus 1. Any other index makes the
 * ArrayList throw IndexOutOfBoundsException, and addWeatherCity accepts duplicates and null.
 */
package com.lorvabex.DataManager;

import java.util.ArrayList;

/**
 * A province holding its weather cities in insertion order.
 */
public class YGWeatherProvince {
	private ArrayList<YGWeatherCity> cityList = new ArrayList<YGWeatherCity>();
	private String name;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void addWeatherCity(YGWeatherCity city) {
		cityList.add(city);
	}
	public int getWeatherCityCount() {
		return cityList.size();
	}
	public YGWeatherCity getWeatherCity(int index) {
		return cityList.get(index);
	}
}
