/*
 * Receives the raw XML reply that WeatherProtocol forwards from the server.
 */
package com.lorvabex.parseCallbackInterface;

/**
 * 用来描述天气的协议响应
 */
public interface IAppWeatherProtocolParseCallback 
{
	public void parse(String xml);
}
