/*
 * Builds the paged request for the doctors of one department in one hospital and forwards the
 * reply to parseDoctorMenu on a department-parse callback. SetRequestParam fills the ids and the
 * row window, protocolPackage writes them with request type 1 under action 0008, and protocolParse
 * passes the response on once setCallback has run.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppDepartmentProtocolParseCallback;

/**
 * 获取科室医生内容协议类
 *
 */
public class DoctorMenuProtocol implements AppProtocol
{
	private String hospitalId;
	private String departmentId;
	private String type = "1";//请求类型
	/**
	 * Defaults to 0 when SetRequestParam was not called, and resultNum does the same.
	 */
	private int startNum;
	private int resultNum;
	
	/**
	 * startRowNum goes to snum and resultRowNum to mrow, so 0 and 15 request
	 * <snum>0</snum><mrow>15</mrow>; neither value is range-checked.
	 */
	public void SetRequestParam(String hospitalId, String departmentId, int startRowNum, int resultRowNum)
	{
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
		startNum = startRowNum;
		resultNum = resultRowNum;
	}
	
	@Override
	public String protocolPackage()
	{
		String doctorMenu = "<hog>" +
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
				"<ty>" + type + "</ty>" + //请求类型:1-查询医生列表
				"<yyid>" + hospitalId  + "</yyid>" +
				"<ksid>" + departmentId + "</ksid>" + //科室编号
				"<snum>" + String.valueOf(startNum) + "</snum>" + //起始行
				"<mrow>" + String.valueOf(resultNum) + "</mrow>" + //返回条数
				"</info>" +
				"</svcc>" +
				"</hog>";
		return doctorMenu;
	}

	@Override
	public void protocolParse(String reponseXML)
	{
		// Uses the callback set by setCallback, and throws NullPointerException without one.
		appProtocolParse.parseDoctorMenu(reponseXML);
	}
	
	//回调接口
	IAppDepartmentProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppDepartmentProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
}
