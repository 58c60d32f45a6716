/*
 * Builds the request for one doctor's details and gives the reply to parseDoctorDetail on a
 * doctor-parse callback. SetRequestParam stores the doctor id, protocolPackage sends it in the
 * ysid element with request type 2 under action 0008, and protocolParse forwards the response
 * after setCallback has run.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppDoctorProtocolParseCallback;

public class DoctorDetailProtocol implements AppProtocol
{
	private String type = "2";
	private String doctorId;
	
	/**
	 * The id is inserted as given, so an id that was never set is sent as the text null.
	 */
	public void SetRequestParam(String doctorId)
	{
		this.doctorId = doctorId;
	}
	
	@Override
	public String protocolPackage() 
	{
		String doctorDetail = "<hog>" +
				"<ac>0008</ac>" + //机构医生动作标识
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
				"<ty>" + type + "</ty>" + //请求类型:2-查询医生内容
				"<ysid>" + doctorId + "</ysid>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		return doctorDetail;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		// Throws NullPointerException if setCallback has not run.
		appProtocolParse.parseDoctorDetail(reponseXML);
	}
	
	//回调接口
	IAppDoctorProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppDoctorProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
