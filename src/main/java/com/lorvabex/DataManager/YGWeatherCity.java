/*
 * Name and id pair with plain accessors. Both stay null until set.
 */
package com.lorvabex.DataManager;

/**
 * A city that has a weather forecast.
 */
public class YGWeatherCity {
	private String name;
	private String id;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return this.id;
	}
}
