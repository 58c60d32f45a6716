/*
 * Builds the request for the details of one department in one hospital and passes the reply to
 * parseDepartmentDetail on a department-parse callback. setRequestParam supplies the hospital and
 * department ids, protocolPackage writes them into yyid and ksid with request type 2, and
 * protocolParse forwards the response after setCallback has registered a callback.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppDepartmentProtocolParseCallback;

/**
 * 获取科室详细内容协议类
 *
 */
public class DepartmentDetailProtocol implements AppProtocol
{
	private String type = "2";//请求类型
	private String hospitalId;//医院编号
	private String departmentId;//科室id
	
	/**
	 * Both ids are stored as given; if this is never called, each element carries the text null.
	 */
	public void setRequestParam(String hospitalId, String departmentId)
	{
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
	}
	
	@Override
	public String protocolPackage()
	{
		// The terminal type here is 03, while the news, comment and login requests send 01.
		String departmentDetail = "<hog>" +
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
				"<ty>" + type + "</ty>" + //请求类型
				"<yyid>" + hospitalId  + "</yyid>" + //医院编号
				"<ksid>" + departmentId + "</ksid>" + //科室编号
				"</info>" +
				"</svcc>" +
				"</hog>";
		return departmentDetail;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		// Routes to the detail method of the callback, and throws NullPointerException if no
		// callback was set.
		appProtocolParse.parseDepartmentDetail(reponseXML);
	}
	
	//回调接口
	private IAppDepartmentProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppDepartmentProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
