/*
 * Builds a weather request for one city and a number of days, then hands the reply to a weather
 * callback. setRequestInfo stores both values as strings. protocolPackage places them in <cityid>
 * and <ts> after the RequestHead header, and protocolParse forwards the raw XML, so setCallback
 * must be called first.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppWeatherProtocolParseCallback;

//天气协议
public class WeatherProtocol implements AppProtocol 
{
	String cityid;			//城市id
	/**
	 * Kept as a string, so a value like "3" is sent exactly as passed, with no numeric check.
	 */
	String dayNum;			//天数
	IAppWeatherProtocolParseCallback appProtocolParse;
	
	
	/*
	 * 设置请求参数
	 */
	public void setRequestInfo(String cityid,String dayNum)
	{
		this.cityid=cityid;         
		this.dayNum=dayNum;			
	}
	
	/*
	 * 数据打包
	 */
	public String protocolPackage() 
	{
		String weather="<hog>"
			+"<ac>0005</ac>"
			+"<pti>"+RequestHead.PTI+"</pti>"
			+"<tid>"+RequestHead.TID+"</tid>"
			+"<vt>"+RequestHead.VT+"</vt>"
			+"<pt>01</pt>"
			+"<imsi>"+RequestHead.IMSI+"</imsi>"
			+"<pid>"+RequestHead.PID+"</pid>"
			+"<cid>"+RequestHead.CID+"</cid>"
			+"<jx>"+RequestHead.PHONE_MODEL+"</jx>"
			+"<pcc>"+RequestHead.PHONE_METRICS+"</pcc>"
			+"<area>"+RequestHead.AREA_ID+"</area>"
			+"<acc>0</acc>"
			+"<svcc>"
			+"<info>"
			+"<cityid>"+cityid+"</cityid>"
			+"<ts>"+dayNum+"</ts>"
			+"</info>"
			+"</svcc>"
			+"</hog>";
		return weather;
	}

	/*
	 * 设置回调
	 */
	public void setCallback(IAppWeatherProtocolParseCallback callback) {
		this.appProtocolParse=callback;
	}


	/*
	 * 协议解析
	 */
	public void protocolParse(String reponseXML) 
	{
		this.appProtocolParse.parse(reponseXML);
	}

}
