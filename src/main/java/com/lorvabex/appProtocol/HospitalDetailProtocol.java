/*
 * Builds the request for one hospital's details within a province and forwards the reply to
 * parseHospitalDetail on a hospital-parse callback. SetRequestParam stores the province and
 * hospital ids, protocolPackage writes them into proid and yyid with request type 2 under action
 * 0006, and protocolParse hands over the response after setCallback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppHospitalProtocolParseCallback;

/**
 * 机构查询协议类
 *
 */
public class HospitalDetailProtocol implements AppProtocol
{
	private String type = "2";//请求类型
	private String provinceId;//省份id
	private String hospitalId;//医院id
	
	public void SetRequestParam(String provinceId, String hospitalId)
	{
		this.provinceId = provinceId;
		this.hospitalId = hospitalId;
	}

	@Override
	public String protocolPackage() 
	{
		// The province goes in a proid element here, while the hospital list request in
		// HospitalMenuProtocol names its province element provid.
		String hospitalDetail = "<hog>" +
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
				"<ty>" + type + "</ty>" + //请求类型:2-查询医院详细结果
				"<proid>" + provinceId  + "</proid>" + //省份id
				"<yyid>" + hospitalId + "</yyid>" + //医院编号
				"</info>" +
				"</svcc>" +
				"</hog>";
		return hospitalDetail;
	}

	@Override
	public void protocolParse(String reponseXML)
	{
		// Throws NullPointerException if no callback was set.
		appProtocolParse.parseHospitalDetail(reponseXML);
	}
	//回调接口
	IAppHospitalProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppHospitalProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}

}
