/*
 * Holds one secondary news entry, made of id, title, small image name, brief and a Bitmap supplied
 * by the caller, and loads its detail. getDataFromNetwork clears downloadStatus and sends a
 * DailyNewsItemProtocol for the given city id and detail id, with this object as the parse
 * callback. parse copies the text between <xx> and </xx> into detail, removes that section, and
 * reads the rest as XML. It takes bigImage from zxp2, commentCount from pls and shareCount from
 * fxs once an info element has opened. downloadStatus becomes true when parse ends.
 */
package com.lorvabex.DataManager;

import android.graphics.Bitmap;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.appProtocol.DailyNewsItemProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGSubDailyNewsMenu implements IAppNewsProtocolParseCallback
{
	/**
	 * subId, subTitle, subSmallImage and subBriefDesc are set only through their setters; parse
	 * never writes them.
	 */
	private String subId;
	private String subTitle;
	private String subSmallImage;
	private String subBriefDesc;
	
	// 新闻编号
	private String id;
	// 新闻包含内容
	private String detail;
	// 新闻大图名称
	private String bigImage;
	// 新闻评论次数
	private String commentCount;
	// 新闻分享次数
	private String shareCount;
	// 新闻小图图像对像，用于异步下载图片后放在此
	private Bitmap bmp;
	// 取得当前的下载状态
	private volatile boolean downloadStatus = false;
	
	/*
	 * 设置二级新闻Id
	 */
	public void setSubId(String subId)
	{
		this.subId = subId;
	}
	
	/*
	 * 取得二级新闻Id
	 */
	public String getSubId()
	{
		return subId;
	}
	
	/*
	 * 设置二级新闻标题
	 */
	public void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}
	
	/*
	 * 取得二级新闻标题
	 */
	public String getSubTitle()
	{
		return subTitle;
	}
	
	/*
	 * 设置二级新闻小图
	 */
	public void setSubSmallImage(String subSmallImage)
	{
		this.subSmallImage = subSmallImage;
	}
	
	/*
	 * 取得二级新闻小图名称
	 */
	public String getSmallImage()
	{
		// Returns subSmallImage; there is no getSubSmallImage.
		return subSmallImage;
	}
	
	/*
	 * 设置二级新闻小图简短描述
	 */
	public void setSubBriefDesc(String briefDesc)
	{
		this.subBriefDesc = briefDesc;
	}
	
	/*
	 * 取得二级新闻小图简短描述
	 */
	public String getSubBriefDesc()
	{
		return subBriefDesc;
	}
	
	/**
	 * Returns whatever Bitmap was last passed to setBmp, or null if none was set.
	 */
	public Bitmap getBmp()
	{
		return bmp;
	}
	
	public void setBmp(Bitmap bmp)
	{
		this.bmp = bmp; 
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
	
	public String getDetail()
	{
		return detail;
	}
	
	public void setBigImage(String bigImage)
	{
		this.bigImage = bigImage;
	}
	
	public String getBigImage()
	{
		return bigImage;
	}
	
	public void setCommentCount(String count)
	{
		this.commentCount = count;
	}
	
	public String getCommentCount()
	{
		return commentCount;
	}
	
	public void setShareCount(String count)
	{
		this.shareCount = count;
	}
	
	public String getShareCount()
	{
		return shareCount;
	}
	
	/**
	 * 取得当前的子新闻条目下载状态
	 */
	public boolean getDownloadStatus()
	{
		return downloadStatus;
	}
	
	/**
	 * Here the request parameters are set before the callback is registered. Both happen before
	 * SendData, which is the only order the request needs.
	 */
	public void getDataFromNetwork(String cityId, String subDetailId)
	{
		// 设置当前状态为"未下载"态
		downloadStatus = false;

		// 取得新闻条目协议命令对像
		DailyNewsItemProtocol protocol = new DailyNewsItemProtocol();
		// 协议命令及请求参数
        protocol.setRequestInfo(cityId, subDetailId);
		// 取得网络对像
		Network network = new Network(DataManagerApp.requestIp, 
									  DataManagerApp.requestMethod);
		// 判断是否为空
		if(protocol != null && network != null)
		{
			// 设置解析完成后的回调方法
			protocol.setCallback(this);
			// 发送请求
			network.SendData(protocol);
		}
	}

	/**
	 * Exceptions inside the two try blocks are printed and swallowed, and control still reaches
	 * the final status assignment. Missing tags leave their fields unchanged.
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
		
		int xxStart = 0;
		int xxEnd = 0;
		int length = 0;
		boolean xxFalg = false;
		String tempString;
		// <xx>与</xx>之间为正文内容，先取出，再从报文中去掉
		try
		{
			// Worked example: for "<m><xx>text</xx></m>", xxStart is 3 and xxEnd is 11, giving
			// detail = substring(7, 11) = "text". The 4 skips "<xx>".
			length = reponse.length();
			xxStart = reponse.indexOf("<xx>");
			if(xxStart != -1)
			{
				xxEnd = reponse.indexOf("</xx>");
				// When </xx> is absent, xxEnd is -1 and this substring throws. The catch absorbs
				// it, xxFalg stays false, and the whole response is parsed unchanged.
				detail = reponse.substring(xxStart + 4, xxEnd);
				xxFalg = true;
			}
		} // end try
		catch(Exception e)
		{
			e.getStackTrace();
		} // end catch
		try
		{
			if(xxFalg == true)
			{
			    String t1,t2;
			      // In the example above, t1 is "<m>" and t2 is substring(16, 20) = "</m>", so the
			      // parser sees "<m></m>". The 5 skips "</xx>".
			      t1 = reponse.substring(0, xxStart);
			      t2 = reponse.substring(xxEnd + 5, length);
			      tempString = t1 + t2; 
			} // end if
			else
			{
				tempString = reponse;
			} // end else
			parser.setInput(new StringReader(tempString));
			
			//  2，从网络取得数据解析
			int eventType;
			eventType = parser.getEventType();
			String sName;
			// 定义标志位元
			boolean fircFlag = false;
			int i = 0;
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					sName = parser.getName();
					if(sName.equalsIgnoreCase("svcc"))
					{
					} // end if
					else if(sName.equalsIgnoreCase("info"))
					{
						// fircFlag marks that an info element has opened. The image and count tags
						// below are read only while it is set.
						fircFlag = true;
					} // end else if
					
					if(fircFlag == true)
					{
						if(sName.equalsIgnoreCase("zxp2"))
						{
							// Unlike YGNewsItem, zxp2 fills bigImage here. nextText leaves the
							// parser on the end tag, so the next() below moves past the element.
							bigImage = parser.nextText();
						} // end if
						else if(sName.equalsIgnoreCase("pls"))
						{
							commentCount = parser.nextText();
						} // end else if
						else if(sName.equalsIgnoreCase("fxs"))
						{
							shareCount = parser.nextText();
						} // end else if
					} // end if
					
					break;
				case XmlPullParser.END_TAG:
					String name =  parser.getName();
					if(name.equalsIgnoreCase("info"))
					{
						if(fircFlag == true && i != 0)
							fircFlag = false;
					} // end if
					else if(name.equalsIgnoreCase("svcc"))
					{
					} // end else if
					break;
				case XmlPullParser.TEXT:
					break;
				}// end switch
				
				eventType = parser.next();
			} // end while
		} // end try
		catch(Exception e)
		{
			e.printStackTrace();
		} // end catch
		// Set once both try blocks have run, whether or not parsing succeeded. Pollers of
		// getDownloadStatus wait for this.
		downloadStatus = true;
	}

}
