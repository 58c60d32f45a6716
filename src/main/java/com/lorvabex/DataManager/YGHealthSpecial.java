/*
 * Holds a paged list of daily news entries, each of which can hold sub-entries, along with the
 * total result count from the server. getDataFromNetwork empties the list when the first page is
 * asked for, clears a volatile flag and sends a DailyNewsProtocol request with this object as
 * callback. parse checks the response head inherited from YGReponseHead, then walks the XML,
 * building one YGDailyNewsMenu per info element and one YGSubDailyNewsMenu per zlm element inside
 * it. It sets the flag last, so callers can poll getDownloadStatus before reading the entries.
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

public class YGHealthSpecial extends YGReponseHead implements IAppNewsProtocolParseCallback{
	
	/**
	 * Volatile because it is written by the parse callback and polled by getDownloadStatus.
	 */
	private volatile boolean downloadStatus=false;
	/**
	 * Kept as the raw text of the count element; it stays "0" until a reply carrying count is
	 * parsed.
	 */
	private String  resultCount="0";
	private ArrayList<YGDailyNewsMenu> dailyNewsMenuList=new ArrayList<YGDailyNewsMenu>();
	
	public YGHealthSpecial(){
		super();
		downloadStatus=false;
	}
	
	public String getResultCount(){
		return resultCount;
	}

	/**
	 * Page 0 starts a fresh list, and any other page appends to what earlier pages loaded. For
	 * example, with 10 entries held, nPage 0 clears them before the request, while nPage 1 keeps
	 * them and parse adds the new ones after. All four arguments are passed unchanged to
	 * DailyNewsProtocol.setRequestParam.
	 */
	public void getDataFromNetwork(String provcode,String citycode,int nPage,int nScore){

		int nCount=dailyNewsMenuList.size();
		
		// Removes from the tail one entry at a time until the list is empty, and only when nPage
		// is 0.
		while((nCount>0)&&nPage==0)
		{
			dailyNewsMenuList.remove(nCount-1);
			nCount=dailyNewsMenuList.size();
		}
		
		downloadStatus=false;
		
		DailyNewsProtocol dailyProtocol=new DailyNewsProtocol();
		Network network=new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
		
		if(dailyProtocol!=null && network!=null){
			dailyProtocol.setCallback(this);
			dailyProtocol.setRequestParam(provcode, citycode, nPage, nScore);
			
			network.SendData(dailyProtocol);
		}
	}
	
	public boolean getDownloadStatus(){
		return downloadStatus;
	}
	
	public int getDailyNewsCount(){
		return (dailyNewsMenuList!=null)?dailyNewsMenuList.size():0;
		
	}
	
	/**
	 * Bounds-checked, unlike the list itself: a negative or too-large index gives null rather than
	 * an exception.
	 */
	public YGDailyNewsMenu getDailyNews(int nIndex){
		return ((nIndex>=0) && (nIndex<dailyNewsMenuList.size()))?(dailyNewsMenuList.get(nIndex)):null; 
	}
	
	
	/**
	 * Entries are appended to the existing list, so the reset in getDataFromNetwork is what stops
	 * page 0 from duplicating old data. Any exception thrown while parsing is printed and ends the
	 * walk early, and the entries already added are kept.
	 */
	@Override
	public void parse(String reponse) {
		XmlPullParserFactory pullFactory=null;
		
		try {
			pullFactory =XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		pullFactory.setNamespaceAware(true);
		XmlPullParser pullParser=null;
		
		try {
			pullParser=pullFactory.newPullParser();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		
		try{
		   pullParser.setInput(new StringReader(reponse));
		   // The inherited head parser runs first and sets reponseType; the body is walked only
		   // when that equals ReponseStatusInfo.REPONSE_OK.
		   parseReponseHead(pullParser);
		   
		   if(reponseType.equals(ReponseStatusInfo.REPONSE_OK))
		   {
			    // The walk starts from whatever event the head parser left the parser on, not from
			    // the top of the document.
			    int eventType=pullParser.getEventType();
			    YGDailyNewsMenu  dailyNewsItem=null;
			    YGSubDailyNewsMenu subDailyNewsMenu=null;
			    
			    while(eventType!=XmlPullParser.END_DOCUMENT){
			    	
			    	switch(eventType){
			    	case XmlPullParser.START_TAG:
			    		
			    		String strTag=pullParser.getName();
			    		
			    		if (strTag.equalsIgnoreCase("svcc"))
			    			;
			    		else if(strTag.equalsIgnoreCase("count"))
			    			resultCount=pullParser.nextText();
			    	    else if(strTag.equalsIgnoreCase("info")){
			    	    	// The entry goes into the list as soon as info opens, so it stays
			    	    	// there even if some of its fields never arrive.
			    	    	dailyNewsItem=new YGDailyNewsMenu();
			    	    	dailyNewsMenuList.add(dailyNewsItem);
			    			
			    		}
			    		
			    		// Field tags count only while an info element is open; the same tags
			    		// outside one are skipped.
			    		if(dailyNewsItem!=null)
			    		{
				    		if(strTag.equalsIgnoreCase("bt"))
				    			dailyNewsItem.setTitle(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("zz"))
				    			dailyNewsItem.setAuthor(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("rq"))
				    			dailyNewsItem.setDateTime(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("gy"))
				    			dailyNewsItem.setBriefDesc(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("zxp1"))
				    			dailyNewsItem.setSmallImage(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("zxp2"))
				    			dailyNewsItem.setBigImage(pullParser.nextText());
				    		else if(strTag.equalsIgnoreCase("kzbq"))
				    			;
				    		else if(strTag.equalsIgnoreCase("zlm")){
				    			// Each zlm element adds a new sub-entry to the current entry, and
				    			// the following zlm* tags fill that sub-entry in.
				    			subDailyNewsMenu=new YGSubDailyNewsMenu();
				    			dailyNewsItem.addSubDailyNewsMenu(subDailyNewsMenu);
				    		}
			    		
				    		// Sub-entry fields are read only while a zlm element is open; zlmbq is
				    		// matched but its text is dropped.
				    		if(subDailyNewsMenu!=null){
				    			if(strTag.equalsIgnoreCase("zlmid")){
				    				subDailyNewsMenu.setSubId(pullParser.nextText());
				    			}
				    			else if(strTag.equalsIgnoreCase("zlmbt")){
				    				subDailyNewsMenu.setSubTitle(pullParser.nextText());
				    			}
				    			else if(strTag.equalsIgnoreCase("zlmp1")){
				    				subDailyNewsMenu.setSubSmallImage(pullParser.nextText());
				    			}
				    			else if(strTag.equalsIgnoreCase("zlmbq")){
				    				
				    			}
				    			else if(strTag.equalsIgnoreCase("zlmgy")){
				    				subDailyNewsMenu.setSubBriefDesc(pullParser.nextText());
				    			}
				    		}
			    		}
			    		
			    		break;
			    	case XmlPullParser.END_TAG:
			    		// Closing info or zlm clears the matching reference, so later tags can't
			    		// write into an entry or sub-entry that has already closed.
			    		if(pullParser.getName().equalsIgnoreCase("info")){
			    			dailyNewsItem=null;
			    		}
			    		else if(pullParser.getName().equalsIgnoreCase("zlm")){
			    			subDailyNewsMenu=null;
			    		}
			    		
			    		break;
			    		
			    	}
			    	
			    	eventType=pullParser.next();
			    	
			    }
		   }
		
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		// Set whether parsing succeeded or failed, so it marks that the callback finished, not
		// that data arrived.
		downloadStatus=true;

	}

}
