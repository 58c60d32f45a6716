/*
 * Holds the fields of one news entry and fetches its body text. getDetailDataFromNetwork clears
 * downloadStatus, then sends a DailyNewsItemProtocol built from cityId and id, with this object
 * registered as the parse callback. parse takes the response text and copies whatever lies between
 * <xx> and </xx> into detail. It then strips that section and walks the remaining XML with a pull
 * parser, setting downloadStatus to true when it finishes. Callers poll getDownloadStatus to learn
 * when detail has been filled.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.appProtocol.DailyNewsItemProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGNewsFavorite implements IAppNewsProtocolParseCallback
{
	private String title;       // 资讯标题
	private String smallImageUrl;
	private String brief;       // 资讯简介
	private String category;    // 资讯类别id
	private String categoryName;
	private String date;        // 资讯发布时间
	private String id;          // 资讯id
	private String cityId;
	/**
	 * Body text, filled by parse from the <xx> section of a response or set directly through
	 * setDetail.
	 */
	private String detail;
	private String author;   
	private String fileName;
	
	// 取得当前的下载状态
	private volatile boolean downloadStatus = false;
	
	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getCityId()
	{
		return cityId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public String getDetail()
	{
		return detail;
	}

	/**
	 * Returns the value just stored, so a caller can assign and use it in one expression.
	 */
	public String setDetail(String detail)
	{
		return this.detail = detail;
	}
	
	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getAuthor()
	{
		return author;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
	
	public String getSmallImageUrl()
	{
		return smallImageUrl;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getBrief()
	{
		return brief;
	}
	
	public String getCategory()
	{
		return category;
	}
	
	public String getDate()
	{
		return date;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public void setSmallImageUrl(String smallImageUrl)
	{
		this.smallImageUrl = smallImageUrl;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setBrief(String brief)
	{
		this.brief = brief;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	/**
	 * 从网络上取得新闻详细信息
	 */
	public void getDetailDataFromNetwork()
	{
		// 设置当前状态为"未下载"态
		downloadStatus = false;
		// 取得新闻条目协议命令对像
		DailyNewsItemProtocol protocol = new DailyNewsItemProtocol();
		// 取得网络对像
		Network network = new Network(DataManagerApp.requestIp, 
									  DataManagerApp.requestMethod);
		// 判断是否为空，为空就不需要执行了
		if(protocol != null && network != null)
		{
			// 设置协议命令的数据解析后的回调方法
			protocol.setCallback(this);
			// 设置请求参数
			protocol.setRequestInfo(cityId, id);
			// 发送请求，并等待应答
			network.SendData(protocol);
		} // end if
	}
	
	/**
	 * Exceptions raised inside the two try blocks below are printed and swallowed, and control
	 * still reaches the final status assignment. A true status therefore means the response was
	 * handled, not that a body was found.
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
			// Worked example: for "<a><xx>body</xx><b/></a>", xxStart is 3 and xxEnd is 11, so
			// detail becomes substring(7, 11) = "body". The offset 4 skips the length of "<xx>".
			length = reponse.length();
			xxStart = reponse.indexOf("<xx>");
			if(xxStart != -1)
			{
				// Only the first </xx> is found. If it is absent, xxEnd is -1 and substring
				// throws; the catch swallows it and xxFalg stays false, so the whole response is
				// parsed as is and detail keeps its previous value.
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
			      // Rejoins the text before <xx> and after </xx>; the offset 5 is the length of
			      // "</xx>". In the example above, t1 is "<a>", t2 is "<b/></a>", and the parser
			      // sees "<a><b/></a>".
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
			// Each pass handles the current event and then advances with next(). START_DOCUMENT
			// and TEXT events fall through without effect.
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
						// fircFlag records that an info element has been opened. The zxp2, pls and
						// fxs checks below run only while it is set.
						fircFlag = true;
					} // end else if
					
					if(fircFlag == true)
					{
						if(sName.equalsIgnoreCase("zxp2"))
						{
						} // end if
						else if(sName.equalsIgnoreCase("pls"))
						{
						} // end else if
						else if(sName.equalsIgnoreCase("fxs"))
						{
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
		// Reached after both try blocks whether or not parsing succeeded. This is the value
		// getDownloadStatus reports.
		downloadStatus = true;
	}

	/**
	 * Reads a volatile field, so a thread polling here sees the true written at the end of parse
	 * on another thread.
	 */
	public boolean getDownloadStatus()
	{
		return downloadStatus;
	}
}
