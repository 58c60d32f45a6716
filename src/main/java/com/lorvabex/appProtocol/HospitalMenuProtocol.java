/*
 * Builds the request that lists hospitals in a province and passes the reply to a generic parse
 * callback. SetRequestParam stores the province id, protocolPackage sends it with request type 1
 * under action 0006, and protocolParse forwards the response once setCallback has supplied the
 * callback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppProtocolParseCallback;

/**
 * 机构查询协议类
 *
 */
public class HospitalMenuProtocol implements AppProtocol 
{
	private String type = "1";//请求类型
	private String provinceId;
	
	public void SetRequestParam(String provinceId)
	{
		this.provinceId = provinceId;
	}

	@Override
	public String protocolPackage() 
	{
		// Unlike the other requests here, this one starts with an XML declaration naming UTF-8
		// ahead of the hog root.
		String hospitalMenu = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><hog>" +
				"<ac>0006</ac>" + //机构医生动作标识
				"<pti>" + RequestHead.PTI + "</pti>" + //手机串号
				"<tid>" + RequestHead.TID + "</tid>" +
				"<vt>" + RequestHead.VT + "</vt>" +
				"<pt>03</pt>" + //终端类型
				"<imsi>" + RequestHead.IMSI + "</imsi>" +
				"<pid>" + RequestHead.PID + "</pid>" +
				"<cid>" + RequestHead.CID + "</cid>" +
				"<jx>" + RequestHead.PHONE_MODEL + "</jx>" + //手机型号
				"<pcc>" + RequestHead.PHONE_METRICS + "</pcc>" + //手机分辨率
				"<area>" + RequestHead.AREA_ID + "</area>" +
				"<acc>0</acc>" + //业务加密标识
				"<svcc>" +
				"<info>" +
				"<ty>" + type + "</ty>" + //请求类型:1-查询医院列表
				"<provid>" + provinceId + "</provid>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		return hospitalMenu;
	}

	@Override
	public void protocolParse(String reponseXML)
	{
		// Throws NullPointerException when setCallback was not called first.
		appProtocolParse.parse(reponseXML);
	}

	//回调接口，便于外部应用对返回信息的逻辑处理
	IAppProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
