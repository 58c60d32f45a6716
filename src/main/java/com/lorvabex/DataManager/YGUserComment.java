/*
 * Loads a paged list of user comments and the server's total count. getDataFromNetwork clears the
 * status flag, empties the list for a first page, and sends a comment request with this object as
 * its parse callback. parse reads the reply, builds one YGUserCommentItem per info element, adds
 * each item only when its element closes, and then sets the flag true.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.BrowseCommentProtocol;
import com.lorvabex.parseCallbackInterface.IAppNewsProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGUserComment extends YGReponseHead  implements IAppNewsProtocolParseCallback{
	// 下载状态
	private volatile boolean downloadStatus = false;
	// 留言
	private ArrayList<YGUserCommentItem> userCommentList = new ArrayList<YGUserCommentItem>();
	//全部留言数量
	private String itemCount;
	
	public int getUserCommentCount(){
		return (userCommentList != null)?userCommentList.size():0;
	}
	/**
	 * pos must be from 0 to getUserCommentCount() - 1, since ArrayList.get throws outside that
	 * range.
	 */
	public YGUserCommentItem getUserComment(int pos){
		return (userCommentList != null)?userCommentList.get(pos):null;
	}
	/**
	 * Total from the last num tag parsed, kept as text; null before any reply contains one.
	 */
	public String getAllCount(){
		return this.itemCount;
	}

    // 获取评论列表
    public void getDataFromNetwork(String commentType,String itemId,int startNum, int resultNum){
    	// Cleared first so that a true left by an earlier parse is not read as this request's
    	// result.
    	this.downloadStatus = false;
        // 如果不是点击更多下载,则评论列表清0
        if(startNum == 0){
            this.userCommentList.clear();
        }

        // 新建评论获取协议
    	BrowseCommentProtocol protocol = new BrowseCommentProtocol();

    	Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
    	if(protocol != null && network != null){
    		// 设置回调
            protocol.setCallback(this);
            
            protocol.setBrowseCommentProtocol(commentType, itemId, startNum, resultNum);
            
    		// 发送数据
    		network.SendData(protocol);
    	}
    }

    /**
     * Only an OK reply is walked after the response head. An exception is printed and ends the
     * walk, and downloadStatus is set true in every case.
     */
    @Override
    public void parse(String reponse){
       YGUserCommentItem commentItem = null;

       XmlPullParserFactory factory = null;
    
       try {
         factory = XmlPullParserFactory.newInstance();
       } catch (XmlPullParserException e1) {
         e1.printStackTrace();
       }
    
       factory.setNamespaceAware(true);
    
       XmlPullParser parser = null;
       try {
         parser = factory.newPullParser();
       } catch (XmlPullParserException e1) {
         e1.printStackTrace();
       }
    
       try {
         // 解析返回数据
         parser.setInput(new StringReader( reponse ) );  
         
         // 解析头部
    	 parseReponseHead(parser);
    	 
    	 // 开始解析
    	 if(this.reponseType.equals(ReponseStatusInfo.REPONSE_OK)){
    		 int eventType = parser.getEventType();
    		 
             while (eventType != XmlPullParser.END_DOCUMENT) {
            	
               switch(eventType){
                 case XmlPullParser.START_DOCUMENT:

                   break;
                 case XmlPullParser.START_TAG:
                	String nodeName = parser.getName();
                 	// 排除svcc节点,不解析
                 	if(!nodeName.equalsIgnoreCase("svcc")){
	                 	// 解析留言总数
	                	if(nodeName.equalsIgnoreCase("num")){
	                 		itemCount = parser.nextText();
	                 	}
	                 	else if(nodeName.equalsIgnoreCase("info")){
		            		// The new item is not listed yet. If the reply breaks off before its
		            		// info closes, the item is dropped rather than added half-filled.
		            		commentItem = new YGUserCommentItem();
		            	}
                 	}
                 	
		            // Field tags are read only between an info start and its end, when an item is
		            // open.
		            if(commentItem != null)
					{
		              if(nodeName.equalsIgnoreCase("plr")){
		            	  commentItem.setCommentator(parser.nextText());
		            	  
		              }
		              else if(nodeName.equalsIgnoreCase("dj")){
		            	  commentItem.setCommentatorGrade(parser.nextText());
		            	  
		              }
		              
		              else if(nodeName.equalsIgnoreCase("df")){
		            	  commentItem.setScore(parser.nextText());
		            	  
		              }
		              
		              else if(nodeName.equalsIgnoreCase("plnr")){
		            	  commentItem.setContent(parser.nextText());
		            	  
		              }
		              
		              else if(nodeName.equalsIgnoreCase("sj")){
		            	  commentItem.setTime(parser.nextText());
		              }
		            }

                   break;
                 case XmlPullParser.END_TAG:{
                	// info结束时才把留言加入列表
                	if(parser.getName().equalsIgnoreCase("info")){
                		if(commentItem != null)
                		{
                			// Appended after earlier pages, e.g. a call with start 10 keeps the
                			// items from start 0 and adds this reply's items after them.
                			this.userCommentList.add(commentItem);
                			
                			// Reset so that tags after this info cannot change an item already in
                			// the list.
                			commentItem = null;
                		}
                	}

                   break;
                 }
                 default:

                   break;
               }
               eventType=parser.next();
             }
         }
       } catch (Exception e) {
         e.printStackTrace();
         
       }
       
       // 下载完成
       this.downloadStatus = true;
    }
    
    public boolean getDownloadStatus(){
    	return this.downloadStatus;
    }
}
