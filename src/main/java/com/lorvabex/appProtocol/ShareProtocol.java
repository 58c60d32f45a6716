/*
 * Builds a share request whose <info> block holds fixed <type> and <id> text, so every call
 * returns the same string after the RequestHead header. protocolParse hands replies unparsed to
 * the news callback and needs setCallback called first.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

//分享协议
public class ShareProtocol implements AppProtocol 
{
	/**
	 * Package-private, so other classes in this package can also read or replace it.
	 */
	IAppNewsProtocolParseCallback appProtocolParse;
	
	public String protocolPackage() 
	{
		String share="<hog>"
			+"<ac>0004</ac>"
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
			+"<type>"
			+"分享类型"
			+"</type>"
			+"<id>"
			+"唯一编号"
			+"</id>"
			+"</info>"
			+"</svcc>"
			+"</hog>";
		return share;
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
