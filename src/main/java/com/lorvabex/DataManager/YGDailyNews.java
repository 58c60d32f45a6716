/*
 * Requests a page of daily news through DailyNewsProtocol over Network and builds a list of
 * YGDailyNewsMenu entries, each with nested YGSubDailyNewsMenu items, from the XML reply.
 * getDataFromNetwork empties the list when startNum is 0, so a later call with a nonzero start
 * appends to it. It then clears downloadStatus, registers this object as the parse callback and
 * sends. parse reads the head, walks the body, and sets downloadStatus true at the end. Callers
 * check getDownloadStatus, then read getResultCount and the entries by index.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.DailyNewsProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGDailyNews extends YGReponseHead implements
		IAppNewsProtocolParseCallback 
{
	private volatile boolean downloadStatus;
	private ArrayList<YGDailyNewsMenu> dailyNewsMenuList;
	/**
	 * Holds the text of the count element as received, as a string; it is "0" until a reply
	 * supplies one.
	 */
	private String resultCount;
	public YGDailyNews()
	{
		super();
		dailyNewsMenuList = new ArrayList<YGDailyNewsMenu>();
		resultCount = "0";
		downloadStatus = false;
	}
	public String getResultCount()
	{
		return this.resultCount;
	}
	public void getDataFromNetwork(String zlmid, String defaultCityId, 
            int startNum, int resultNum)
	{
		// a request from the first item replaces the current list
		int nCount = dailyNewsMenuList.size();
		// startNum does not change inside the loop, so the loop either removes every entry from
		// the end or, for a nonzero startNum, does nothing.
		while((nCount > 0) && (startNum == 0))
		{
			dailyNewsMenuList.remove(nCount-1);
			nCount = dailyNewsMenuList.size();
		}
		downloadStatus = false;
		DailyNewsProtocol protocol = new DailyNewsProtocol();		
		Network network = new Network(DataManagerApp.requestIp, DataManagerApp.requestMethod);
		if((protocol != null) && (network != null))
		{
		   protocol.setCallback(this);
		   protocol.setRequestParam(zlmid, defaultCityId, startNum, resultNum);
		   network.SendData(protocol);
		}
	}
	public boolean getDownloadStatus()
	{
		return this.downloadStatus;
	}
	public int getDailyNewsCount()
	{
		if(dailyNewsMenuList != null)
		     return dailyNewsMenuList.size();
		else
		     return 0;
	}
	public YGDailyNewsMenu getDailyNews(int index)
	{
	   // An index out of range returns null instead of throwing; for example, index 3 on a list of
	   // 3 entries gives null.
	   if((index < 0) || (index >= dailyNewsMenuList.size()))
	        return null;
		return dailyNewsMenuList.get(index);
	}
	public void parse(String in_str)
	{
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch (XmlPullParserException e1) 
		{
		   e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser xpp = null;
		try 
		{
		  xpp = factory.newPullParser();
		} 
		catch (XmlPullParserException e1)
		{
		   e1.printStackTrace();
		}
		try
		{
		   xpp.setInput( new StringReader (in_str));
		
		  parseReponseHead(xpp);
                      
		                    
		   if(reponseType.equals(ReponseStatusInfo.REPONSE_OK))
		   {
			
			    // These point to the entry and sub-entry being filled; a field tag is applied only
			    // while its parent element is open.
			    YGDailyNewsMenu dailyNewsMenu = null;
			    YGSubDailyNewsMenu subDailyNewsMenu = null;
			
			    int eventType = xpp.getEventType();
			    while (eventType != XmlPullParser.END_DOCUMENT) 
			    {
			      switch(eventType)
			      {
			        case XmlPullParser.START_DOCUMENT:
				   	     break;
					case XmlPullParser.START_TAG:
					{
						String name = xpp.getName();
						if(!name.equalsIgnoreCase("svcc"))
						{
						 if(name.equalsIgnoreCase("count"))
							resultCount = xpp.nextText();
						 else if(name.equalsIgnoreCase("info"))
					     {
							// Each info element opens a new entry, which is appended at once, so
							// it stays in the list even if parsing stops partway through it.
							dailyNewsMenu = new YGDailyNewsMenu();
						   	dailyNewsMenuList.add(dailyNewsMenu);
					     }
						  
						}
						
						// The same tag name is checked again here; an info tag matches none of the
						// field names below, so it only opens the entry.
						if(dailyNewsMenu != null)
						{
						   if(name.equalsIgnoreCase("bt"))
							  dailyNewsMenu.setTitle(xpp.nextText());
							 
							else if(name.equalsIgnoreCase("zz"))
							   dailyNewsMenu.setAuthor(xpp.nextText());
						    else if(name.equalsIgnoreCase("rq"))
							   dailyNewsMenu.setDateTime(xpp.nextText());
							else if(name.equalsIgnoreCase("gy"))
							  dailyNewsMenu.setBriefDesc(xpp.nextText());
							else if(name.equalsIgnoreCase("zxp1"))
							  dailyNewsMenu.setSmallImage(xpp.nextText());
							else if(name.equalsIgnoreCase("zxp2"))
							   dailyNewsMenu.setBigImage(xpp.nextText());
							else if(name.equalsIgnoreCase("kzbq"))
							  ;
							else if(name.equalsIgnoreCase("zlm"))
							{
							  // Each zlm element inside an entry starts a sub-entry attached to
							  // that entry, and the zlmid, zlmbt, zlmp1 and zlmgy tags fill it
							  // until the matching end tag.
							  subDailyNewsMenu = new YGSubDailyNewsMenu();
							  dailyNewsMenu.addSubDailyNewsMenu(subDailyNewsMenu);
							}
						
						   if(subDailyNewsMenu != null)
					       {
					         if(name.equalsIgnoreCase("zlmid"))
					    	     subDailyNewsMenu.setSubId(xpp.nextText());
					         else  if(name.equalsIgnoreCase("zlmbt"))
					    	     subDailyNewsMenu.setSubTitle(xpp.nextText());
					         else  if(name.equalsIgnoreCase("zlmp1"))
					    	     subDailyNewsMenu.setSubSmallImage(xpp.nextText());
					         else if(name.equalsIgnoreCase("zlmbq"))
					    	     ;
					         else if(name.equalsIgnoreCase("zlmgy"))
					    	     subDailyNewsMenu.setSubBriefDesc(xpp.nextText());
						
					       }
						}
						
					}
					break;
					case XmlPullParser.END_TAG:
					{
						// Clearing the pointers on end tags means field tags outside an info or
						// zlm element are ignored. For example,
						// <info><bt>A</bt><zlm><zlmid>7</zlmid></zlm></info> yields one entry
						// titled A with one sub-entry whose id is 7.
						if(xpp.getName().equalsIgnoreCase("info"))
						  dailyNewsMenu = null;
						else if(xpp.getName().equalsIgnoreCase("zlm"))    	
					  	   subDailyNewsMenu = null;
					}

					break;	        
				  }
			      eventType = xpp.next();
			     }
		      }
		    } 
		   catch (Exception e)
		   {
		      e.printStackTrace();
		   }
		   // Set even after an exception, so entries parsed before the error stay in the list and
		   // completion does not mean the reply was whole.
		   downloadStatus = true;
	   }
}
