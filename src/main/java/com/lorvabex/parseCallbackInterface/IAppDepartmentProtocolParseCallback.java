package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述科室的协议响应
 */
public interface IAppDepartmentProtocolParseCallback 
{
	//科室详情
	public void parseDepartmentDetail(String xml);
	//医生列表
	public void  parseDoctorMenu(String xml);
}
