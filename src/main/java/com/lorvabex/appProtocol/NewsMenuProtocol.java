/*
 * Builds the XML request for a paged news list and hands the server's reply to a news callback.
 * setRequestParam stores the area, category and paging values that protocolPackage later
 * concatenates into the <info> block beneath the shared header copied from RequestHead.
 * protocolParse only forwards the raw reply, so setCallback must run before it, or the null field
 * throws NullPointerException.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

//新闻列表协议
public class NewsMenuProtocol implements AppProtocol 
{
	private String cityId;			//地区ID
	private String categoryType;	//类别
	private int startNum;			//起始序号
	private int resultNum;			//返回行数
	
	//新闻回调函数接口
	private IAppNewsProtocolParseCallback appProtocolParse;
	
	/**
	 * 设置发送的请求数据,startNum为起始序号,resultNum为返回行数
	 */
	public void setRequestParam(String cityId,String categoryType,int startNum,int resultNum)
	{
		this.cityId=cityId;
		this.categoryType=categoryType;
		this.startNum=startNum;
		this.resultNum=resultNum;
	}
	

	public String protocolPackage() 
	{
		// A null cityId or categoryType is concatenated as the text null. With startNum 0 and
		// resultNum 20 the body carries <snum>0</snum><mrow>20</mrow>.
		String requestNewsMenu="<hog>"
			+"<ac>0002</ac>"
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
			+"<ty>"+2+"</ty>"
			+"<cityid>"+cityId+"</cityid>"
			+"<reqt>"+1+"</reqt>"
			+"<snum>"+String.valueOf(startNum)+"</snum>"
			+"<mrow>"+String.valueOf(resultNum)+"</mrow>"
			+"<sxs>"+categoryType+"</sxs>" + 
			"</info>"
			+"</svcc>"
			+"</hog>";
		return requestNewsMenu;
	}


	/**
	 * 设置回调函数
	 */
	public void setCallback(IAppNewsProtocolParseCallback callback)
	{
		this.appProtocolParse=callback;
	}
	
	
	public void protocolParse(String reponseXML) 
	{
		this.appProtocolParse.parse(reponseXML);
	}

}
