/*
 * Holds one news category's type, name, reported count and a paged list of news items.
 * getNewsMenuFromNetwork empties the list when page 0 is asked for, clears the flag and sends a
 * NewsMenuProtocol request with this object as callback. parse checks the response head inherited
 * from YGReponseHead, then builds a YGNewsItem for each info element and appends it to the list
 * only when that element closes. It sets the flag last, so callers can poll getDownloadStatus
 * before reading items.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.NewsMenuProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGNewsCategory extends YGReponseHead implements IAppNewsProtocolParseCallback{
	private String                 categoryType;
	private String                 categoryTypeName;
	
	/**
	 * Raw text of the reply's count element; it stays null until a reply carrying count is parsed.
	 */
	private String                 categoryCount;

	private ArrayList<YGNewsItem>  newsList=new ArrayList<YGNewsItem>();
	/**
	 * Written by the parse callback and read by getDownloadStatus; false from the start of each
	 * request until parse ends.
	 */
	private boolean                downloadStatus=false;
	
	public YGNewsCategory(){
		super();
	}
	
	public void setCategoryType(String string){
		categoryType=string;
		
	}
	
	public String getCategoryType(){
		return categoryType;
	}
	
	public void setCategoryTypeName(String string){
		categoryTypeName=string;
		
	}
	
	public String getCategoryTypeName(){
		return categoryTypeName;
	}
	
	public String getCategoryCount(){
		return categoryCount;
	}

	/**
	 * All four arguments go unchanged to NewsMenuProtocol.setRequestParam. Page 0 replaces the
	 * list and any other page appends to it. For example, with 20 items held, nPage 0 empties the
	 * list first, while nPage 2 keeps all 20 and adds the new ones after them.
	 */
	public void getNewsMenuFromNetwork(String provcode,String keyword,int nPage,int nScore){
		downloadStatus=false;
		int nCount=newsList.size();
		
		// Removes from the tail one item at a time until the list is empty.
		if(nPage==0)
           while(nCount>0){
	           newsList.remove(nCount-1);
	           nCount=newsList.size();
           }
		
		NewsMenuProtocol newsMenuProtocol=new NewsMenuProtocol();
		Network network=new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
		
		if(newsMenuProtocol!=null&&network!=null){
			newsMenuProtocol.setCallback(this);
			newsMenuProtocol.setRequestParam(provcode,keyword,nPage,nScore);
			
			network.SendData(newsMenuProtocol);
			
		}
		
	}
	
	public boolean getDownloadStatus(){
		return downloadStatus;
	}

	@Override
	public void parse(String reponse) {
		XmlPullParserFactory pullFactory=null;
		try {
			pullFactory=XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		pullFactory.setNamespaceAware(true);
		XmlPullParser pullParser = null;
		try {
			pullParser = pullFactory.newPullParser();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		
		try {
			pullParser.setInput(new StringReader(reponse));   
			parseReponseHead(pullParser);
			if(reponseType.equals(ReponseStatusInfo.REPONSE_OK)) 
			{
				// True between an info start tag and its end tag; it stops field tags outside an
				// item from being applied.
				YGNewsItem newsItem=null;
				boolean   bNewsItem=false;
				int event = pullParser.getEventType();
				  
				while (event != XmlPullParser.END_DOCUMENT){  
					switch (event){ 
					   case XmlPullParser.START_TAG:
						   String strTag=pullParser.getName();
						   if (strTag.equalsIgnoreCase("svcc"))
							   ;
                       	   else if (strTag.equalsIgnoreCase("count"))
                       		   categoryCount=pullParser.nextText();
                       	   else if (strTag.equalsIgnoreCase("info")){
                       		   // A new item is built here but not added until info closes, so a
                       		   // reply cut off inside an item leaves that item out.
                       		   bNewsItem=true;
                       		   newsItem=new YGNewsItem();
                       	   }
                       	   
                       	   // kzbq is matched but its text is dropped, and unknown tags are
                       	   // skipped.
                       	   if (bNewsItem && newsItem!=null){
                       		   if (strTag.equalsIgnoreCase("id"))
                       			   newsItem.setId(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("bt"))
                       			   newsItem.setTitle(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("zz"))
                       			   newsItem.setAuthor(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("rq"))
                       			   newsItem.setDateTime(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("gy"))
                       			   newsItem.setBriefDesc(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("zxp1"))
                       			   newsItem.setSmallImage(pullParser.nextText());
                       		   else if (strTag.equalsIgnoreCase("kzbq"))
                       			   ;
                       	   }
                       	   
                       	   break;
                       	   
                       case XmlPullParser.END_TAG:
                    	   if (pullParser.getName().equalsIgnoreCase("info")){             			
                    		   // Appends the finished item and clears the marker, so one info
                    		   // element adds exactly one item.
                    		   if (bNewsItem !=false && (newsItem!=null)){
                    			   newsList.add(newsItem);
                    			   bNewsItem=false;                    			   
                    		   }
                    	   }
                    	   else if (pullParser.getName().equalsIgnoreCase("svcc"))
                    		   ;
                    	   break;
					}
					event = pullParser.next();
				}
		     }
		} catch(Exception e){
			e.printStackTrace();
		}
		
		// Set after success or failure alike, marking only that the callback finished.
		downloadStatus=true;
	}
	
	public int getNewsItemCount(){
		return (newsList!=null)?newsList.size():0;
	}
	
	/**
	 * Not bounds-checked: the index must lie in 0 to getNewsItemCount()-1, otherwise ArrayList.get
	 * throws IndexOutOfBoundsException.
	 */
	public YGNewsItem getNewsItem(int nIndex){
		return (newsList!=null)?newsList.get(nIndex):null;
	}

}
