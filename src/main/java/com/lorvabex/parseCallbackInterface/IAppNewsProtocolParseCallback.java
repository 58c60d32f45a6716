/*
 * Receives the raw XML reply of news, share and upgrade requests.
 */
package com.lorvabex.parseCallbackInterface;

/**
 * 用来新闻的协议响应
 */
public interface IAppNewsProtocolParseCallback 
{
	public void parse(String xml);
}
