package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述医院的协议响应
 */
public interface IAppHospitalProtocolParseCallback
{
	//医院详情
	public void parseHospitalDetail(String xml);
	
	//科室列表
	public void parseDepartmentMenu(String xml);
}
