/*
 * Fetches a city's weather forecast and holds one YGWeatherItem per day of the reply.
 * getDataFromNetwork clears the old days and the status flag, then sends a weather request with
 * this object as its parse callback. parse walks the reply after the response head, starts an item
 * at each day element, fills it from the child tags, and then sets the status flag true.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.WeatherProtocol;
import com.lorvabex.parseCallbackInterface.IAppWeatherProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGWeather extends YGReponseHead implements IAppWeatherProtocolParseCallback {
  /**
   * Volatile so that the true written at the end of parse is seen by a thread polling
   * getDownloadStatus.
   */
  private volatile boolean downloadStatus = false;
  private ArrayList<YGWeatherItem> weatherList = new ArrayList<YGWeatherItem>();
  
  public YGWeather(){
	this.downloadStatus = false;
  }
  
  // 获取天气信息
  public void getDataFromNetwork(String cityId,String num){
    downloadStatus = false;
    // 清除数据
    if(this.weatherList != null){
    	// Unlike the paged lists, the list is cleared on every call, so each request replaces all
    	// the days.
    	this.weatherList.clear();
    }
    
    // 新建天气获取协议
    WeatherProtocol protocol = new WeatherProtocol();
    
    Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
    if(protocol != null && network != null){
      // 设置回调
      protocol.setCallback(this);
      
      // 设置参数
      protocol.setRequestInfo(cityId, num);

      // 发送数据
      network.SendData(protocol);
    }
  }
  
  public boolean getDownloadStatus(){
	  return this.downloadStatus;
  }
  public int getWeatherCount(){
	  
	  return (this.weatherList != null)?this.weatherList.size():0;
  }
  
  public YGWeatherItem getWeather(int index){
	  // Any index out of range, negative ones included, returns null instead of throwing.
	  return ((index >= 0) && (index <  this.weatherList.size()))?weatherList.get(index):null;
  }
  /**
   * Only an OK reply is walked. An exception is printed and ends the walk, keeping the days read
   * so far, and downloadStatus is set true in every case.
   */
  @Override
  public void parse(String reponse){
	  YGWeatherItem tmpWeatherItem = null;
	    
	    XmlPullParserFactory factory = null;
        
	    try {
	      factory = XmlPullParserFactory.newInstance();
	    } catch (XmlPullParserException e1) {
	      e1.printStackTrace();
	    }

	    factory.setNamespaceAware(true);
      
	    XmlPullParser parser = null;
	    try {
	      parser = factory.newPullParser();
	    } catch (XmlPullParserException e1) {
	      e1.printStackTrace();
	    }
      
	    try {
	        //解码XMl回复格式
	        parser.setInput(new StringReader(reponse));
	        //解析回复头
	        parseReponseHead(parser);
	      
	        //开始解析
	        if(this.reponseType.equals(ReponseStatusInfo.REPONSE_OK)){
	      
		        int eventType = parser.getEventType();
		      
		        while (eventType != XmlPullParser.END_DOCUMENT) {
		    	
		          switch(eventType){
		            case XmlPullParser.START_DOCUMENT:

		              break;
		            case XmlPullParser.START_TAG:{
		             	String nodeName = parser.getName();
		             	// 排除svcc节点,不解析
		             	if(!nodeName.equalsIgnoreCase("svcc")){
			             	if(nodeName.equalsIgnoreCase("day")){
			            		// The day is listed at its start tag and filled in place. A reply
			            		// cut off mid-day leaves a partly filled item whose missing fields
			            		// stay empty strings.
			            		tmpWeatherItem = new YGWeatherItem();
			            		
			            		this.weatherList.add(tmpWeatherItem);     		
			            	}
		             	}
		            
		             	if(tmpWeatherItem != null){
			              if(nodeName.equalsIgnoreCase("provid")){
			            	  tmpWeatherItem.setProvId(parser.nextText());
			              }
			              else if(nodeName.equalsIgnoreCase("cityid")){
			            	  tmpWeatherItem.setCityId(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("weather")){
			            	  tmpWeatherItem.setWeather(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("weathervane")){
			            	  tmpWeatherItem.setWeatherVane(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("windpower")){
			            	  tmpWeatherItem.setWindPower(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("temperature1")){
			            	  // temperature1 is stored as the maximum and temperature2 as the
			            	  // minimum.
			            	  tmpWeatherItem.setTemperatureMax(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("temperature2")){
			            	  tmpWeatherItem.setTemperatureMin(parser.nextText());
				          }
			              else if(nodeName.equalsIgnoreCase("date")){
			            	  tmpWeatherItem.setDate(parser.nextText());
				          }
		             	}
		              
		            }
		              break;
		            case XmlPullParser.END_TAG:{
		              
		            	if(parser.getName().equalsIgnoreCase("day")){
		            		// Tags after a day closes are ignored until the next day starts.
		            		tmpWeatherItem = null;
		            	}
		              }
		                break;  
	                
		              
		            default:
		              break;
		          }//switch结束
		          eventType=parser.next();//跳入下一个元素
		        }
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    
	    downloadStatus = true;
  }
}
