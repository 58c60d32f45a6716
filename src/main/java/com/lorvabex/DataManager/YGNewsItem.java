/*
 * Holds one news entry's fields and loads its detail. getDataFromNetwork clears downloadStatus,
 * then sends a NewsDetailProtocol for the given city and news ids, with this object as the parse
 * callback. parse copies the text between <xx> and </xx> into detail and removes that section. It
 * then reads the rest as XML, taking smallImage from zxp2, commentCount from pls and shareCount
 * from fxs inside info elements. downloadStatus turns true once parse ends, which is how callers
 * learn the fields are filled.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.appProtocol.NewsDetailProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGNewsItem implements IAppNewsProtocolParseCallback
{
	// 新闻编号
	private String id;
	// 新闻标题
	private String title;
	// 新闻包含内容
	private String detail;
	// 新闻发布作者
	private String author;
	// 新闻发布时间
	private String dateTime;
	// 新闻摘要简介
	private String briefDesc;
	// 新闻评论次数
	private String commentCount;
	// 新闻分享次数
	private String shareCount;
	// 新闻小图名称
	private String smallImage;
	// 新闻大图名称
	private String bigImage;	
	// 取得当前的下载状态
	private volatile boolean downloadStatus = false;
	
	public YGNewsItem()
	{
		
	}
	
	public boolean getDownloadStatus()
	{
		return this.downloadStatus;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setAuthor(String author)
	{
		this.author = author;
	}
	
	public String getAuthor()
	{
		return author;
	}
	
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}
	
	/**
	 * The getter is spelled getDataTime while the setter is setDateTime; callers must use this
	 * spelling.
	 */
	public String getDataTime()
	{
		return dateTime;
	}
	
	public void setBriefDesc(String briefDesc)
	{
		this.briefDesc = briefDesc;
	}
	
	public String getBriefDesc()
	{
		return briefDesc;
	}
	
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
	
	public String getDetail()
	{
		return detail;
	}
	
	public void setSmallImage(String smallImage)
	{
		this.smallImage = smallImage;
	}
	
	public String getSmallImage()
	{
		return smallImage;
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
	
	/*
	 * 向网络请求新闻详情
	 */
	public void getDataFromNetwork(String cityId, String newsId)
	{
		// 设置当前状态为"未下载"态
		downloadStatus = false;
		// 取得协议命令对像
		NewsDetailProtocol protocol = new NewsDetailProtocol();
		// 取得网络对像
		Network network = new Network(DataManagerApp.requestIp,
									  DataManagerApp.requestMethod);
		// 判断是否为空
		if (protocol != null && network != null)
		{
			// 设置解析回调对像
			protocol.setCallback(this);
			// 设置协议命令的请求参数
			protocol.setRequestInfo(cityId, newsId);
			// 发送请求,并等待应答
			network.SendData(protocol);
		} // end if
	}

	/**
	 * Exceptions inside the two try blocks are printed and swallowed, and control still reaches
	 * the final status assignment. Fields missing from the response keep their earlier values.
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
			// Worked example: for "<r><xx>hi</xx></r>", xxStart is 3 and xxEnd is 9, so detail is
			// substring(7, 9) = "hi". The 4 skips "<xx>".
			length = reponse.length();
			xxStart = reponse.indexOf("<xx>");
			if(xxStart != -1)
			{
				// If </xx> is missing, xxEnd is -1 and substring throws. The catch below absorbs
				// it and xxFalg stays false, so the full response is parsed unchanged.
				xxEnd = reponse.indexOf("</xx>");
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
			      // With the example above, t1 is "<r>" and t2 is substring(14, 18) = "</r>", so
			      // the parser sees "<r></r>". The 5 skips the length of "</xx>".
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
			// Pull loop: each pass handles the current event and then advances with next().
			// START_DOCUMENT and TEXT need no action.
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
						// An info start enables field capture and the matching info end clears it.
						// zxp2, pls and fxs tags outside an info element are therefore ignored,
						// and a later info block overwrites values taken from an earlier one.
						fircFlag = true;
					} // end else if
					
					if(fircFlag == true)
					{
						if(sName.equalsIgnoreCase("zxp2"))
						{
							// nextText returns the element's text and leaves the parser on its end
							// tag, so the next() at the bottom of the loop moves past this
							// element.
							smallImage = parser.nextText();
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
						if(fircFlag == true)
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
		// Set after both try blocks on every path through them. Pollers of getDownloadStatus rely
		// on this flip.
		downloadStatus = true;
	}

}
