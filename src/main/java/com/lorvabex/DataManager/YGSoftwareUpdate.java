/*
 * Checks for a newer build of the software. getDataFromNetwork clears downloadStatus and sends a
 * SoftwareUpgradingProtocol carrying the given version number, with this object as the parse
 * callback. parse reads the common response head and, on an OK status, stores the text of the
 * flag, editionid and path elements. It sets downloadStatus to true when it ends, after which
 * getFalg, getVersionNum and getDownloadPath return the parsed values.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.SoftwareUpgradingProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGSoftwareUpdate extends YGReponseHead implements IAppNewsProtocolParseCallback
{
	// 升级标志
	private String flag;
	// 版本号
	private String versionNum;
	// 新版下载路径
	private String downloadPath;
	// 取得当前下载状态
	private volatile boolean downloadStatus;
	
	/**
	 * Returns the upgrade flag text exactly as received, or null until a successful parse has
	 * stored one.
	 */
	public String getFalg()
	{
		return flag;
	}
	
	public String getVersionNum()
	{
		return versionNum;
	}
	
	public String getDownloadPath()
	{
		return downloadPath;
	}
	
	public boolean getDownloadStatus()
	{
		return downloadStatus;
	}
	
	public void getDataFromNetwork(String versionNumber)
	{
		// 设置当前状态为"未下载"态
		downloadStatus = false;

		// 取得软件升级协议命令对像
		SoftwareUpgradingProtocol protocol = new SoftwareUpgradingProtocol();
		// 取得网络对像
		Network network = new Network(DataManagerApp.requestIp, 
									  DataManagerApp.requestMethod);
		// 判断是否为空，为空后就退出处理
		if(protocol != null && network != null)
		{
			// 设置协议命令的数据解析后的回调方法
			protocol.setCallback(this);
			// 设置请求参数
			protocol.setSoftUpdate(versionNumber);
			// 发送请求，并等待应答
			network.SendData(protocol);
		} // end if
	}

	/**
	 * Exceptions inside the try block are printed and swallowed. Fields not present in the
	 * response keep their previous values.
	 */
	@Override
	public void parse(String reponse)
	{
		// 实现从网络上获取的数据中提取数据的功能
		//  1，创建XmlPullParser
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser parser = null;
		try
		{
			parser = factory.newPullParser();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			parser.setInput(new StringReader(reponse));
			
			//  2，从网络取得公共抬头信息
			parseReponseHead(parser);
			// The body is read only when the inherited reponseType equals REPONSE_OK; otherwise
			// all three fields stay unchanged.
			if(reponseType.equals(ReponseStatusInfo.REPONSE_OK) == true)
			{
				//  3，从网络取得解析
				int eventType;
				eventType = parser.getEventType();
				String sName;
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					switch(eventType)
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						sName = parser.getName();
						// flag, editionid and path are matched wherever they appear, not only
						// inside an info element. A repeated tag overwrites the earlier value.
						if(sName.equalsIgnoreCase("svcc"))
						{
						} // end if
						else if(sName.equalsIgnoreCase("info"))
						{
						} // end else if
						else if(sName.equalsIgnoreCase("flag"))
						{
							flag = parser.nextText();
						} // end else if
						else if(sName.equalsIgnoreCase("editionid"))
						{
							versionNum = parser.nextText();
						} // end else if
						else if(sName.equalsIgnoreCase("path"))
						{
							downloadPath = parser.nextText();
						} // end else if
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("info"))
						{
						} // end if
						break;
					case XmlPullParser.TEXT:
						break;
					}// end switch
					
					eventType = parser.next();
				} // end while
			} // end if
		} // end try
		catch(Exception e)
		{
			e.printStackTrace();
		} // end catch
		// Set on every path that reaches the end of the try block or its catch. This is what
		// getDownloadStatus reports to pollers.
		downloadStatus = true;
	}
}
