/*
 * Builds a fixed hospital search request with action code 0009 and request type 1 from the
 * RequestHead values. The class holds no fields, so the key, pageno and pagesize elements carry
 * the literal text written in the string.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;

/**
 * 查询机构协议类
 *
 */
public class HospitalSearchProtocol implements AppProtocol
{
	public HospitalSearchProtocol()
	{
		
	}
	
	@Override
	public String protocolPackage()
	{
		// Request type 1 separates this from the department search (2) and the doctor search (3),
		// which share action 0009.
		String hospitalSearch = "<hog>" +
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
				"<ty>1</ty>" +
				"<key>用户键入的搜索关键字</key>" +
				"<pageno>查询页数</pageno>" +
				"<pagesize>每页显示条数</pagesize>" +
				"</info>" +
				"</svcc>" +
				"</hog>";
		return hospitalSearch;
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
	}
}
