/*
 * Builds the registration request and routes the server reply to a user-info callback. setUserInfo
 * stores name, password and email. protocolPackage runs each through escapeXml, places it in
 * <uname>, <pwd> or <email> under the shared RequestHead header, and puts an XML declaration
 * first. protocolParse passes the raw reply to parseUserInfo, so setCallback must be called before
 * it, or the null field throws NullPointerException.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppUserInfoProtocolParseCallback;

//注册协议
public class RegisterProtocol implements AppProtocol
{	
	private String name;		//用户名
	private String password;	//密码
	private String email;		//电子邮件
	
	//用户信息回调函数接口
	IAppUserInfoProtocolParseCallback appProtocolParse;

	
	public String protocolPackage() 
	{
		// Because escapeXml returns null for null input, an unset field appears as the literal
		// text null inside its element.
		String requestRegister="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+"<hog>"
			+"<ac>0001</ac>"
			+"<pti>"+RequestHead.PTI+"</pti>"
			+"<tid>"+RequestHead.TID+"</tid>"
			+"<vt>"+RequestHead.VT+"</vt>"
			+"<pt>01</pt>"
			+"<imsi>"+RequestHead.IMSI+"</imsi>"
			+"<pid>"+RequestHead.PID+"</pid>"
			+"<cid>"+RequestHead.CID+"</cid>"
			+"<jx>"+RequestHead.PHONE_MODEL+"</jx>"
			+"<pcc>"+RequestHead.PHONE_METRICS+"</pcc>"
			+"<area>"+RequestHead.AREA_ID+"</area>"
			+"<acc>0</acc>"
			+"<svcc>"
			+"<info>"
			+"<ty>1</ty>"
			+"<uname>"+escapeXml(name)+"</uname>"
			+"<pwd>"+escapeXml(password)+"</pwd>"
			+"<email>"+escapeXml(email)+"</email>"
			+"</info>"
			+"</svcc>"
			+"</hog>";
		return requestRegister;
	}

	/**
	 * Replaces the five XML special characters with entities, so "a<b&c" becomes "a&lt;b&amp;c".
	 * Null returns null and an empty string stays empty.
	 */
	private static String escapeXml(String value)
	{
		if (value == null) {
			return null;
		}
		// Capacity starts at the input length, and the builder grows whenever entities make the
		// output longer.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	public void protocolParse(String reponseXML) 
	{
		this.appProtocolParse.parseUserInfo(reponseXML);
	}

	/*
	 * 设置回调
	 */
	public void setCallback(IAppUserInfoProtocolParseCallback callback)
	{
		this.appProtocolParse=callback;
	}

	/*
	 * 设置用户信息
	 */
	public void setUserInfo(String name,String password,String email) {
		this.name=name;
		this.password=password;
		this.email=email;
	}
}
