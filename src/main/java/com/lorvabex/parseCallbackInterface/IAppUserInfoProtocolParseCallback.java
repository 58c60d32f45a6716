package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述用户信息的回调
 */
public interface IAppUserInfoProtocolParseCallback 
{
	//用户信息
	public void parseUserInfo(String xml);
}
