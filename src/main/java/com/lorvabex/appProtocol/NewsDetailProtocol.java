/*
 * Builds the request for one news article's content in a city under action 0002 and forwards the
 * reply to a news-parse callback. setRequestInfo supplies the city and news ids, protocolPackage
 * writes them with ty 2 and reqt 2, and protocolParse hands the response to the callback set by
 * setCallback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

/**
 * 获取新闻详细内容协议类
 *
 */
public class NewsDetailProtocol implements AppProtocol 
{
	/**
	 * Fixed at 2, the value the ty element's existing comment lists as the content request.
	 */
	private String ty = "2";
	private String reqt = "2";
	private String cityId;
	private String newsId;


	public void setRequestInfo(String cityId, String newsId) 
	{
		this.cityId = cityId;//城市id
		this.newsId = newsId;//新闻id
	}
	
	@Override
	public String protocolPackage() 
	{
		// The news id goes in zxid, while DailyNewsItemProtocol sends its item id in zlmid under
		// action 0011.
		String news2 = "<hog>" +
				"<ac>0002</ac>" + //动作标识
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
				"<ty>" + ty + "</ty>" + //请求类型：1，健康资讯类型请求；2，健康资讯内容请求
				"<cityid>" + cityId + "</cityid>" + //城市id
				"<reqt>" + reqt + "</reqt>" + //查询类型
				"<zxid>" + newsId + "</zxid>" + //新闻id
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
