/*
 * Builds the paged request for a city's health-news list and sends the reply to a news-parse
 * callback. setRequestParam sets the catalog, city and row window, protocolPackage writes them
 * into the request, and protocolParse passes the response to the callback given to setCallback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

/**
 * 获取每日健康资讯列表协议类
 *
 */
public class DailyNewsProtocol implements AppProtocol 
{
	private String type;
	private String cityId;
	private int sNum;
	private int rNum;
	
	/**
	 * catalog becomes the ty element, and startNum and resultNum become snum and mrow, so 20 and
	 * 10 send <snum>20</snum><mrow>10</mrow>; neither number is range-checked.
	 */
	public void setRequestParam(String catalog, String cityId, int startNum, int resultNum)
	{
		this.type = catalog;
		this.cityId = cityId;
		sNum = startNum;
		rNum = resultNum;
	}
	
	@Override
	public String protocolPackage() 
	{
		// reqt is fixed at 1 here, where the item request sends 2; an unset int goes out as 0 and
		// an unset String as null.
		String news1 = "<hog>" +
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
				"<ty>" + type + "</ty>" + //请求类型
				"<cityid>" + cityId + "</cityid>" + //城市id
				"<reqt>1</reqt>" + //查询类型
				"<snum>" + String.valueOf(sNum) + "</snum>" + //起始行
				"<mrow>" + String.valueOf(rNum) + "</mrow>" + //返回条数
				"</info>" +
				"</svcc>" +
				"</hog>";
		return news1;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		//解析，返回相应内容
		appProtocolParse.parse(reponseXML);
	}
	
	//回调接口
	IAppNewsProtocolParseCallback appProtocolParse;
	
	/**
	 * Must be called before protocolParse, whose call on the null field would otherwise throw
	 * NullPointerException.
	 */
	public void setCallback(IAppNewsProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
