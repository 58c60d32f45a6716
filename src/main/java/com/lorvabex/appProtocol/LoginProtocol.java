/*
 * Builds the login request that carries a user name and password and hands the reply to
 * parseUserInfo on a user-info callback. setUserInfo stores the credentials, protocolPackage
 * escapes both before placing them in uname and pwd with request type 2 under action 0001, and
 * protocolParse forwards the server's response after setCallback has run.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppUserInfoProtocolParseCallback;

/**
 * 用户登录协议类
 *
 */
public class LoginProtocol implements AppProtocol 
{
	/**
	 * Fixed at 2; no setter changes it.
	 */
	private String requestType = "2";//请求类型
	private String name; 
	private String password;
	
	@Override
	public String protocolPackage() 
	{
		// A null name or password passes through escapeXml unchanged and is written as the text
		// null by concatenation.
		String request = "<hog>" +
				"<ac>0001</ac>" + //登录动作标识
				"<pti>" + RequestHead.PTI + "</pti>" + //手机串号
				"<tid>" + RequestHead.TID + "</tid>" +
				"<vt>" + RequestHead.VT + "</vt>" +
				"<pt>01</pt>" + //终端类型
				"<imsi>" + RequestHead.IMSI + "</imsi>" +
				"<pid>" + RequestHead.PID + "</pid>" +
				"<cid>" + RequestHead.CID + "</cid>" +
				"<jx>" + RequestHead.PHONE_MODEL + "</jx>" + //手机型号
				"<pcc>" + RequestHead.PHONE_METRICS + "</pcc>" + //手机分辨率
				"<area>" + RequestHead.AREA_ID + "</area>" +
				"<acc>0</acc>" + //业务加密标识
				"<svcc>" +
				"<info>" +
				"<ty>" + requestType + "</ty>" + //请求类型
				"<uname>" + escapeXml(name) + "</uname>" + //用户账号
				"<pwd>" + escapeXml(password) + "</pwd>" + //用户密码
				"</info>" +
				"</svcc>" +
				"</hog>";
		return request;
	}

	//转义用户输入中的XML特殊字符，null原样返回
	private static String escapeXml(String text)
	{
		// Returning early skips text.length(), which would throw on null input.
		if (text == null)
		{
			return null;
		}
		// Sized to the input length, which fits exactly when nothing needs escaping.
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Each of & < > " ' becomes its entity and every other character is copied. For
			// example, the password a&b<c is sent as a&amp;b&lt;c.
			switch (c)
			{
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&apos;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	@Override
	public void protocolParse(String reponseXML) 
	{
		//解析，返回相应内容
		appProtocolParse.parseUserInfo(reponseXML);
	}
	//回调接口
	IAppUserInfoProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppUserInfoProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}
	
	/**
	 * Must be called before protocolPackage; the values are stored raw and are escaped only when
	 * the request is built.
	 */
	public void setUserInfo(String name, String password)
	{
		this.name = name;
		this.password = password;
	}
}
