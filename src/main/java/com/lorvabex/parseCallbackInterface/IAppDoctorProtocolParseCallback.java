package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述医生的协议响应
 */
public interface IAppDoctorProtocolParseCallback 
{
	//医生详情
	public void parseDoctorDetail(String xml);
}
