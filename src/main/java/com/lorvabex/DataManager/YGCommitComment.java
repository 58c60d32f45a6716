/*
 * Sends a comment through CommitCommentProtocol over Network and reads the new comment count from
 * the XML reply. getDataFromNetwork clears downloadStatus, registers this object as the protocol's
 * parse callback and sends. parse handles the reply text: it reads the head through the inherited
 * parseReponseHead, scans the body only for an OK reply, and sets downloadStatus true at the end.
 * Callers check getDownloadStatus and then read getCommentCount.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.CommitCommentProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGCommitComment extends YGReponseHead implements
		IAppNewsProtocolParseCallback 
{

	private String commentCount;
	/**
	 * volatile, so that a write made in parse is seen by any other thread that reads it through
	 * getDownloadStatus.
	 */
	private volatile boolean downloadStatus;
	public YGCommitComment()
	{
		super();
		downloadStatus = false;
	}
	public String getCommentCount()
	{
		return commentCount;
	}
	public void getDataFromNetwork(String cmtType, String cmtId, String cmtUser, 
			                       String cmtMobile, String cmtScore, String content)
	    {
	       // The flag is reset before sending, so a later true value refers to this request's
	       // reply and not to an earlier one.
	       downloadStatus = false;
		   CommitCommentProtocol protocol = new CommitCommentProtocol();
		   protocol.setCommentComment(cmtType, cmtId,cmtUser,cmtMobile, cmtScore, content);
		   Network network = new Network(DataManagerApp.requestIp, DataManagerApp.requestMethod);
		   if((protocol != null) && (network != null))
		   {
			  protocol.setCallback(this);
		      network.SendData(protocol);
		   }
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
		
		  // The body loop below starts from whichever event xpp is on after the inherited head
		  // parsing.
		  parseReponseHead(xpp);
                      
		                    
		   // For any other reply type, commentCount keeps its previous value, which is null if no
		   // reply has set it.
		   if(reponseType.equals(ReponseStatusInfo.REPONSE_OK))
		   {
			  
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
						// Only num matters here; every other tag is ignored, and if num appears
						// more than once, the last value wins.
						if(!name.equalsIgnoreCase("svcc"))
						{
						  if(name.equalsIgnoreCase("info"))
							  ;
						  else if(name.equalsIgnoreCase("num"))
						  {
							  // nextText returns the element's text and leaves the parser on its
							  // end tag, so the next() call that follows moves past it.
							  this.commentCount = xpp.nextText();
						  }
						}
					}
					
					break;
				case XmlPullParser.END_TAG:
					{
						String name = xpp.getName();
						  if(name.equalsIgnoreCase("info"))
							  ;
						  else if(name.equalsIgnoreCase("svcc"))
						     ;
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
		// Set even when parsing threw, so a true status means parsing finished and does not mean a
		// count was read.
		downloadStatus = true;
      }
	 
	public boolean getDownloadStatus()
	{
		return this.downloadStatus;
	}
}
