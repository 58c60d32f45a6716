/*
 * Keeps the current user's account state and loads the app-wide news category lists from the login
 * or register reply. register and login store the entered credentials, clear downloadStatus and
 * the login status, and send a protocol with this object as its parse callback. parseUserInfo
 * reads the reply, adds news categories to the DataManagerApp lists when those are empty, reads
 * points, grade and IMSI from the svcc section, and decides the login status. The grade getters
 * map userGrade through DataManagerApp tables, and Logout puts the account fields back to their
 * signed-out values.
 */
package com.lorvabex.DataManager;

import com.lorvabex.HealthMan.R;
import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.LoginProtocol;
import com.lorvabex.appProtocol.RegisterProtocol;
import com.lorvabex.parseCallbackInterface.IAppUserInfoProtocolParseCallback;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGUserInfo extends YGReponseHead implements IAppUserInfoProtocolParseCallback {
	// 用户登录状态
	private boolean userLoginStauts = false;
	// 下载状态
	private volatile boolean downloadStatus = false;
	// 用户帐号
	private String userName = "未登陆";
	// 用户密码
	private String userPassword;
	// 点卡
	private String userAggregate = "0";
	// 用户等级
	private String userGrade = "0";
	// 用户邮件
	private String userEmail;
	// 用户识别码
	private String userImsi;
	// 匿名登录
	private boolean anonymousFlag = false;
	
	// 获取下载状态
	public boolean getDownloadStatus(){
		return this.downloadStatus;
	}
	// 设置用户登陆状态
	public void setUserStatus(boolean falg){
		this.userLoginStauts = falg;
	}
	// 获取用户登陆状态
	public boolean getUserStatus(){
		return this.userLoginStauts;
	}
	// 获取用户名
	public String getUserName(){
		return this.userName;
	}
	// 获取密码
	public String getUserPassword(){
		return this.userPassword;
	}
	// 获取邮箱
	public String getUserEmail(){
		return this.userEmail;
	}
	// 获取点卡
	public String getUserAggregate(){
		return this.userAggregate;
	}
	// 获取用户等级的名字
	public String getUserGradeName(){
		// Looks up the grade text in the shared map. When there is no map it returns the
		// signed-out label.
		return (DataManagerApp.userGradeNameMap != null)?DataManagerApp.userGradeNameMap.get(this.userGrade):"未登录";
	}

	// 获取用户等级对应的用户图标
	public int getUserGradeImage(){
		// The grade must be a key of the map, because the Integer found is unboxed to int. When
		// there is no map, the default user icon is returned.
		return (DataManagerApp.userGradeUserImageMap != null)?DataManagerApp.userGradeUserImageMap.get(this.userGrade):R.drawable.ico_user01_0;
	}

	// 获取用户等级对应的用户等级图标
	public int getGradeImage(){
		// Follows the same rule as getUserGradeImage, with its own default grade icon.
		return (DataManagerApp.userGradeImageMap != null)?DataManagerApp.userGradeImageMap.get(this.userGrade):R.drawable.ico_user_grade00;
	}

	// 获取用户的等级
	public String getUserGradeValue(){
		return this.userGrade;
	}
	// 获取用户的IMSI
	public String getUserImsi(){
		return this.userImsi;
	}
	
    // 用户注册
    public void register(String userName, String userPassword, String userEmail){
    	this.downloadStatus = false;
    	this.userLoginStauts = false;
    	// A register is never anonymous, so an OK register reply marks the user as logged in.
    	this.anonymousFlag  = false;
    	
    	// Stored before the reply arrives, so these fields hold the entered values even if the
    	// server rejects them.
    	this.userName = userName;
    	this.userPassword = userPassword;
    	this.userEmail = userEmail;
    	
    	// 新建注册协议
    	RegisterProtocol protocol = new RegisterProtocol();
    	
    	Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
    	if(protocol != null && network != null){
    		// 设置回调
            protocol.setCallback(this);
            
            // 设置用户信息
    		protocol.setUserInfo(userName, userPassword, userEmail);
            // 发送数据
    		network.SendData(protocol);
    	}
    }

    // 用户登录
    public void login(String userName, String userPassword,boolean flag){
    	this.downloadStatus = false;
    	this.userLoginStauts = false;
    	// With flag true the login is anonymous. An OK reply still loads news categories, but
    	// afterwards the name, points and grade are reset and the user stays logged out.
    	this.anonymousFlag  = flag;
    	
    	this.userName = userName;
    	this.userPassword = userPassword;
    	
    	// 新建登录协议
    	LoginProtocol protocol = new LoginProtocol();
    	
    	Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
    	if(protocol != null && network != null){
    		// 设置回调
            protocol.setCallback(this);
            
            // 设置用户信息
    		protocol.setUserInfo(userName, userPassword);

            // 发送数据
    		network.SendData(protocol);
    	}
    }
    
    @Override
    public void parseUserInfo(String reponse){
       	// A non-empty type list means an earlier reply already loaded the categories, so this
       	// reply adds none.
       	boolean existNewsCateFlag = false;
    	   
    	if(DataManagerApp.newsCategoryTypeList.size() != 0){
    		existNewsCateFlag = true;
    	}
		// True only between the svcc start and end tags, the only span where usi, usg and imsi are
		// read.
		boolean existCateInfo = false;
		// Stays null when categories already exist, which makes the servcode and servname branches
		// skip.
		NewsCategoryType newsCategoryType = null;
		YGNewsCategory newsCategory = null;
		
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
                	   // 排除resp节点,不解析
	        	       if(!nodeName.equalsIgnoreCase("resp")){
	        	           if(nodeName.equalsIgnoreCase("svcc")){
	                           existCateInfo = true;
	        	           }
    	        	       else if(nodeName.equalsIgnoreCase("info")){
    	        	    	   // 新闻类别只在列表为空时填充一次
    	        	    	   if(!existNewsCateFlag){
    	        	    		   newsCategoryType = new NewsCategoryType();
    	        	    		   DataManagerApp.newsCategoryTypeList.add(newsCategoryType);
    	        	    	   }
    	        	       }
    	        	       else if(nodeName.equalsIgnoreCase("servcode")){
    	        	    	   if(newsCategoryType != null)
    	        	    	   {
    	        	    		   // Each servcode sets the code on the current type and also
    	        	    		   // starts a YGNewsCategory with the same code in the second
    	        	    		   // shared list.
    	        	    		   String typeName = parser.nextText();
    	        	    		   newsCategoryType.setCategoryType(typeName);
                		    	   
                		    	   newsCategory = new YGNewsCategory();
                		    	   DataManagerApp.newsCategoryList.add(newsCategory);
    	        	    		   
    	        	    		   newsCategory.setCategoryType(typeName);
    	        	    	   }
    	        	       }
    	        	       else if(nodeName.equalsIgnoreCase("servname")){
    	        	    	   if(newsCategoryType != null){
    	        	    		   // Sets the name on the type, and on the category opened by the
    	        	    		   // latest servcode if one is still open.
    	        	    		   String typeName = parser.nextText();
    	        	    		   newsCategoryType.setCategoryName(typeName);
    	        	    		   if(newsCategory != null){
    		                    		newsCategory.setCategoryTypeName(typeName);
    	        	    		   }
    	        	    	   }
    	        	       }
	        	       }
	        		   
    	        	   if(existCateInfo){
    	        	       if(nodeName.equalsIgnoreCase("usi")){
      		            	   	userAggregate = parser.nextText(); 
      		               }
      		              else if(nodeName.equalsIgnoreCase("usg")){
      		            	   userGrade = parser.nextText();
      		            	   
      		              }
      		              
      		              else if(nodeName.equalsIgnoreCase("imsi")){
      		            	   userImsi = parser.nextText();              
      		              }
    	        	   }

	                  break;
	                case XmlPullParser.END_TAG:
		              {
		            	if(parser.getName().equalsIgnoreCase("svcc")){
		            		existCateInfo = false;
		                }
		            	else if(parser.getName().equalsIgnoreCase("info")){
		            		// Ending info drops the category so that a later servname cannot
		            		// rename it. newsCategoryType is not reset and stays on the last type.
		            		newsCategory = null;
		                }
		              }
	                  break; 
	                  
	                 default:
	                  break;
	              }
	              eventType=parser.next();
	            }  
    	  
    	        // Runs only for an OK reply, after the whole reply has been read.
    	        if(this.anonymousFlag){
            	   this.userName = "未登录";
                   this.userAggregate = "0";
    	        	this.userGrade = "0";
    	        	
    	        	this.userLoginStauts = false;
                }
            else{
            	this.userLoginStauts = true;
            }
  	      }
          else{
    	       // A reply that is not OK resets the account fields and leaves the user logged out.
    	       // An exception instead keeps the false status set when the request started.
    	       this.userName = "未登录";
               this.userAggregate = "0";
    	       this.userGrade = "0";
    	        	
    	       this.userLoginStauts = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        // Set true after every reply, so a finished download does not mean the login succeeded;
        // getUserStatus reports that.
        this.downloadStatus = true;
    }
    
    /**
     * Resets only the name, points, grade and login status. Password, email and IMSI keep their
     * values.
     */
    public void Logout(){
        this.userName = "未登录";
        this.userAggregate = "0";
 	    this.userGrade = "0";
 	        	
 	    this.userLoginStauts = false;
    }
}
