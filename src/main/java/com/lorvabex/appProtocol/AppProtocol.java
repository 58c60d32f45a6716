/*
 * Contract for building a request string and parsing its response string.
 */
package com.lorvabex.appProtocol;

/*
 * 应用协议接口：打包请求报文、解析响应报文
 */
public interface AppProtocol {
	public String protocolPackage();
	public void protocolParse(String reponse);
}
