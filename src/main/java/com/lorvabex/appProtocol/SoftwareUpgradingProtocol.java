/*
 * Builds a version-check request that carries the stored version number in <editionid>, and passes
 * the reply to a news-style callback. setSoftUpdate must come before protocolPackage, otherwise
 * versionNum is null and the element holds the text null. setCallback must come before
 * protocolParse.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

public class SoftwareUpgradingProtocol implements AppProtocol 
{
	//新闻回调函数接口
	IAppNewsProtocolParseCallback appProtocolParse;
	private String versionNum;	//版本号
	
	/*
	 * 设置请求参数
	 */
	public void setSoftUpdate(String versionNum)
	{
		this.versionNum=versionNum;
	}
	
	
	/*
	 * 协议解析
	 */
	public void protocolParse(String reponseXML) 
	{
		appProtocolParse.parse(reponseXML);
	}

	
	/*
	 * 设置回调函数
	 */
	public void setCallback(IAppNewsProtocolParseCallback callback)
	{
		this.appProtocolParse=callback;
	}	
	
	/*
	 * 请求数据打包
	 */
	public String protocolPackage() 
	{
		// Unlike the news and register requests, <info> here has no <ty> element, and the version
		// string is inserted as given.
		String softUpgrading="<hog>"
			+"<ac>0010</ac>"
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
			+"<editionid>"+versionNum+"</editionid>"
			+"</info>"
			+"</svcc>"
			+"</hog>";
		return softUpgrading;
	}
}
