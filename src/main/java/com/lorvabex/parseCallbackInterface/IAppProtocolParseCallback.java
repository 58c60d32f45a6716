/*
 * Generic callback that receives a protocol reply as raw XML.
 */
package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述所有回调接口
 */
public interface IAppProtocolParseCallback 
{
	public void parse(String xml);
}
