/*
 * Builds the request for a single health-news item in a city and forwards the server's reply to a
 * news-parse callback. setRequestInfo supplies the city and item ids, protocolPackage combines
 * them with the RequestHead values, and protocolParse hands the response to the callback set by
 * setCallback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

/**
 * 获取健康新闻内容协议类
 *
 */
public class DailyNewsItemProtocol implements AppProtocol 
{
	/**
	 * Fixed at 1 and written into the ty element; no setter changes it.
	 */
	private String ty = "1";
	/**
	 * Fixed at 2 for the reqt element, while the list request in DailyNewsProtocol sends reqt 1.
	 */
	private String reqt = "2";
	private String cityId;
	private String HealthNewsId;

	public void setRequestInfo(String cityId, String newsId)
	{
		this.cityId = cityId;
		this.HealthNewsId = newsId;
	}
	
	@Override
	public String protocolPackage() 
	{
		// Unset ids are written as the text null, because concatenating a null String yields that
		// text.
		String news2 = "<hog>" +
				"<ac>0011</ac>" + //动作标识
				"<pti>" + RequestHead.PTI + "</pti>" + //手机串号
				"<tid>" + RequestHead.TID + "</tid>" +
				"<vt>" + RequestHead.VT + "</vt>" +
				"<pt>01</pt>" + //终端类型
				"<imsi>" + RequestHead.IMSI + "</imsi>" +
				"<pid>" + RequestHead.PID + "</pid>" +
				"<cid>" + RequestHead.CID + "</cid>" +
				"<jx>" + RequestHead.PHONE_MODEL + "</jx>" + //手机型号
				"<pcc>" + RequestHead.PHONE_METRICS + "</pcc>" + //手机分辨率
				"<area>" + RequestHead.AREA_ID + "</area>" +
				"<acc>0</acc>" + //业务加密标识
				"<svcc>" +
				"<info>" +
				"<ty>" + ty + "</ty>" + //请求类型：1，健康资讯类型请求
				"<cityid>" + cityId + "</cityid>" + //城市id
				"<reqt>" + reqt + "</reqt>" + //查询类型
				"<zlmid>" + HealthNewsId + "</zlmid>" + //资料id
				"</info>" +
				"</svcc>" +
				"</hog>";
		
		return news2;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		// Throws NullPointerException if setCallback has not been called.
		appProtocolParse.parse(reponseXML);
	}

	//回调接口
		private IAppNewsProtocolParseCallback appProtocolParse;
		
		public void setCallback(IAppNewsProtocolParseCallback callback) 
		{
			appProtocolParse = callback;
		}
}
