/*
 * Builds a fixed search request under action code 0009 with request type 3 and the RequestHead
 * values. Unlike the hospital and department searches, it has a pxbs element and uses mrow instead
 * of pagesize, and its info body is literal text because the class has no fields.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;

/**
 * 查询医生协议类
 *
 */
public class DoctorSearchProtocol implements AppProtocol
{
	public DoctorSearchProtocol()
	{
		
	}
	
	@Override
	public String protocolPackage()
	{
		// A new string is returned on each call, and only changes in RequestHead alter its
		// content.
		String doctorSearch = "<hog>" +
				"<ac>0009</ac>" +
				"<pti>" + RequestHead.PTI + "</pti>" +
				"<tid>" + RequestHead.TID + "</tid>" +
				"<vt>" + RequestHead.VT + "</vt>" +
				"<pt>03</pt>" + //终端类型
				"<imsi>" + RequestHead.IMSI + "</imsi>" +
				"<pid>" + RequestHead.PID + "</pid>" +
				"<cid>" + RequestHead.CID + "</cid>" +
				"<jx>" + RequestHead.PHONE_MODEL + "</jx>" + //手机型号
				"<pcc>" + RequestHead.PHONE_METRICS + "</pcc>" + //手机分辨率
				"<area>" + RequestHead.AREA_ID + "</area>" +
				"<acc>0</acc>" + //业务加密标识(是否加密)
				"<svcc>" +
				"<info>" +
				"<ty>3</ty>" +
				"<key>用户键入的搜索关键字</key>" +
				"<pxbs>搜索内容排序标示</pxbs>" +
				"<pageno>查询页数</pageno>" +
				"<mrow>每页显示条数</mrow>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		return doctorSearch;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
	}
}
