/*
 * Builds the XML request that asks for a page of comments on one item and passes the server's
 * reply to a news-parse callback. A caller sets the comment type, item id and row window with
 * setBrowseCommentProtocol, gets the request text from protocolPackage, and after setCallback
 * hands the reply to protocolParse.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

/**
 * 浏览评论协议类
 *
 */
public class BrowseCommentProtocol implements AppProtocol
{
	String requestType = "2";//请求类型，1为发表评论，2为浏览信息
	String commentType = "1";//评论类型
	int resultNum;//返回条数
	/**
	 * Defaults to 0 until the setter runs, so an unset request is sent as <snum>0</snum>, and
	 * resultNum likewise as <mrow>0</mrow>.
	 */
	int startRow;//起始行
	/**
	 * Stays null until setBrowseCommentProtocol runs, and string concatenation then writes the
	 * text null into the id element.
	 */
	String id;
	
	public void setBrowseCommentProtocol(String commentType, String id, int sNum, int rNum)
	{
		this.commentType = commentType;
		this.id = id;
		startRow = sNum;
		resultNum = rNum;
	}

	@Override
	public String protocolPackage() 
	{
		String browseCommentRequest = "<hog>" +
				"<ac>0003</ac>" +
				"<pti>" + RequestHead.PTI + "</pti>" +
				"<tid>" + RequestHead.TID + "</tid>" +
				"<vt>" + RequestHead.VT + "</vt>" +
				"<pt>01</pt>" +
				"<imsi>" + RequestHead.IMSI + "</imsi>" +
				"<pid>" + RequestHead.PID + "</pid>" +
				"<cid>" + RequestHead.CID + "</cid>" +
				"<jx>" + RequestHead.PHONE_MODEL + "</jx>" +
				"<pcc>" + RequestHead.PHONE_METRICS + "</pcc>" +
				"<area>" + RequestHead.AREA_ID + "</area>" +
				"<acc>0</acc>" +
				"<svcc>" +
				"<info>" +
				"<ty>" + requestType + "</ty>" + //请求类型，1为发表评论，2为浏览信息
				"<type>" + commentType + "</type>" + //评论类型
				"<id>" + id + "</id>" +
				"<snum>" + String.valueOf(startRow) + "</snum>" +
				"<mrow>" + String.valueOf(resultNum) + "</mrow>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		
		return browseCommentRequest;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		// setCallback must be called first, or this call on the null field throws
		// NullPointerException.
		appProtocolParse.parse(reponseXML);
	}

	//回调接口
	IAppNewsProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppNewsProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
