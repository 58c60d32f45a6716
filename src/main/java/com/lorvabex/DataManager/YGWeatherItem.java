/*
 * Holds one day's forecast fields as plain strings, set by YGWeather's parser from the tags of the
 * reply.
 */
package com.lorvabex.DataManager;

public class YGWeatherItem {
  // 省ID
  private String provid = "";
  // 城市ID
  private String cityid = "";
  // 天气
  private String weather = "";
  // 风向
  private String weatherVane = "";
  // 风力
  private String windPower = "";
  // 最高气温
  private String temperatureMax = "";
  // 最低气温
  private String temperatureMin = "";
  // 日期
  private String date = "";
  
  /**
   * Every field starts as an empty string, so a getter returns "" for any tag the reply lacked,
   * and returns null only if its setter was given null.
   */
  public YGWeatherItem(){
	  
  }
  
  public void setProvId(String provId){
	  this.provid = provId;
  }
  public String getProvId(){
	  return this.provid;
  }
  
  public void setCityId(String cityId){
	  this.cityid = cityId;
  }
  
  public String getCityId(){
	  return this.cityid;
  }
  public void setWeather(String weather){
	  this.weather = weather;
  }
  
  public String getWeather(){
	  return this.weather;
  }
  
  public void setWeatherVane(String vane){
	  this.weatherVane = vane;
  }
  
  public String getWeatherVane(){
	  return this.weatherVane;
  }
  
  public void setWindPower(String windPower){
	  this.windPower = windPower;
  }
  
  public String getWindPower(){
	  return this.windPower;
  }
  /**
   * Temperatures are kept as the reply's text, with no numeric parsing or unit handling, so
   * callers convert them as needed.
   */
  public void setTemperatureMax(String maxtemp){
	  this.temperatureMax = maxtemp;
  }
  
  public String getTemperatureMax(){
	  return this.temperatureMax;
  }
  
  public void setTemperatureMin(String mintemp){
	  this.temperatureMin = mintemp;
  }
  
  public String getTemperatureMin(){
	  return this.temperatureMin;
  }
  
  
  public void setDate(String date){
	  this.date = date;
  }
  
  public String getDate(){
	  return this.date;
  }
  
}
