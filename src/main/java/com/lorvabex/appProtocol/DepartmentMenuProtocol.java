/*
 * Builds the request for one hospital's department list and hands the response to
 * parseDepartmentMenu on a hospital-parse callback. setRequestParam stores the hospital id,
 * protocolPackage sends it with request type 1, and protocolParse forwards the reply once
 * setCallback has supplied the callback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppHospitalProtocolParseCallback;

/**
 * 获取科室列表协议类
 *
 */
public class DepartmentMenuProtocol implements AppProtocol
{
	private String hospitalId;
	/**
	 * The value 1 selects the list query, where DepartmentDetailProtocol sends 2 under the same
	 * action code 0007.
	 */
	private String type = "1";//请求类型
	
	public void setRequestParam(String hospId)
	{
		hospitalId = hospId;
	}
	
	@Override
	public String protocolPackage()
	{
		String departmentMenu = "<hog>" +
				"<ac>0007</ac>" + //机构医生动作标识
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
				"<ty>" + type + "</ty>" + //请求类型:1-查询科室列表
				"<yyid>" + hospitalId  + "</yyid>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		return departmentMenu;
	}

	@Override
	public void protocolParse(String reponseXML)
	{
		// Fails with NullPointerException if setCallback was never called.
		appProtocolParse.parseDepartmentMenu(reponseXML);
	}

	//回调接口
	IAppHospitalProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppHospitalProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
