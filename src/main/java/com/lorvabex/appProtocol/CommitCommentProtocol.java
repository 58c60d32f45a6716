/*
 * Builds the XML request that posts one comment on an item, with commenter, grade, score and text,
 * and passes the reply to a news-parse callback. setCommentComment fills the fields,
 * protocolPackage assembles the request, and protocolParse forwards the response to the callback
 * registered by setCallback. Only the commenter name and the comment content go through escapeXml;
 * the other values are inserted as given.
 */
package com.lorvabex.appProtocol;

import com.lorvabex.YGHelpTools.RequestHead;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

/**
 * 发布评论协议类
 *
 */
public class CommitCommentProtocol implements AppProtocol
{
	String requestType = "1";//请求类型，1为发表评论，2为浏览信息
	String commentType;
	String commentUser;
	String commentUserGrade;
	String score;
	String commentContent;
	String id;
	
	/**
	 * Stores the values as given; nothing is checked or escaped until protocolPackage runs.
	 */
	public void setCommentComment(String commentType, String id, String commentUser, String commentUserGrade, String score,
			String commentContent)
	{
		this.commentType = commentType;
		this.id = id;
		this.commentUser = commentUser;
		this.commentUserGrade = commentUserGrade;
		this.score = score;
		this.commentContent = commentContent;
	}
	
	@Override
	public String protocolPackage() 
	{
		// The commenter and the content are escaped because they are free text; a null in either
		// still comes out as the text null, since escapeXml returns null unchanged and
		// concatenation prints it.
		String commitCommentRequest = "<hog>" +
				"<ac>0003</ac>" + //动作标识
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
				"<ty>" + requestType + "</ty>" + //请求类型，1为发表评论，2为浏览信息
				"<type>" + commentType + "</type>" + //评论类型
				"<id>" + id + "</id>" + //被评论信息的id
				"<plr>" + escapeXml(commentUser) + "</plr>" + //评论人
				"<dj>" + commentUserGrade + "</dj>" + //评论者等级
				"<df>" + score + "</df>" + //打分等级
				"<plnr>" + escapeXml(commentContent) + "</plnr>" + //评论内容
				"</info>" +
				"</svcc>" +
				"</hog>";
		
		return commitCommentRequest;
	}

	//转义用户输入中的XML特殊字符，null原样返回
	private static String escapeXml(String text)
	{
		// Returning early avoids calling text.length() on null, which would throw.
		if (text == null)
		{
			return null;
		}
		// The starting capacity is the input length, which fits exactly when no character needs
		// escaping; longer output just grows the builder.
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// The five XML markup characters become entities so user text cannot open or close
			// tags. For example, "a<b&c" becomes "a&lt;b&amp;c".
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
	public void protocolParse(String reponseXML) {
		// setCallback must run before this, or the null field throws NullPointerException.
		appProtocolParse.parse(reponseXML);
	}
	
	//回调接口
	IAppNewsProtocolParseCallback appProtocolParse;
	
	public void setCallback(IAppNewsProtocolParseCallback callback) 
	{
		appProtocolParse = callback;
	}

}
