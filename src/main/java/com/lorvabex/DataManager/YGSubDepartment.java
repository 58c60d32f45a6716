/*
 * Holds one sub-department's introduction and its paged doctor list, both filled from server XML
 * replies. getDoctorMenuFromNetwork and getDepartmrntDetailFromNetwork clear the matching status
 * flag, build a request protocol with this object as its parse callback, and pass it to a Network.
 * parseDoctorMenu and parseDepartmentDetail take the reply text, read the shared response head,
 * and then fill doctorList and doctorAllCount, or subDepartmentIntroduce. Each status flag turns
 * true when its parse finishes, and the data can be read from then on.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.DepartmentDetailProtocol;
import com.lorvabex.appProtocol.DoctorMenuProtocol;
import com.lorvabex.parseCallbackInterface.IAppDepartmentProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/*二级科室版*/
public class YGSubDepartment extends YGReponseHead implements IAppDepartmentProtocolParseCallback {
	/*科室id*/
	private String subDepartmentId;
	/*二级科室类别*/
	private String subdepartmentype;
	/*二级科室简介*/
	private String subDepartmentIntroduce;
	/*二级科室医生列表*/
	private ArrayList<YGDoctor> doctorList = new ArrayList<YGDoctor>();
	/*医生总数量*/
	private String doctorAllCount;
	/*教授数量*/
	private int professionCount;
	
	/**
	 * Set false when a doctor-list request starts and true when parseDoctorMenu returns, whether
	 * the reply was OK, not OK or threw. Volatile makes that write visible to a thread polling
	 * getDownloadDoctorMenuStatus.
	 */
	private volatile boolean downloadDoctorMenuStatus;
	/**
	 * Follows the same false-then-true cycle for getDepartmrntDetailFromNetwork and
	 * parseDepartmentDetail.
	 */
	private volatile boolean downloadDepartmentDetailStatus;
	
	//获取医生
	public YGDoctor getDoctor(int pos){ 
		// pos must be from 0 to getDoctorCount() - 1, since ArrayList.get throws
		// IndexOutOfBoundsException outside that range.
		return (doctorList != null)?doctorList.get(pos):null;
	}
	//获取当前科室总共医生数量
	public int getDoctorCount(){ 
		// Counts the doctors loaded so far across all pages, which can be fewer than the server
		// total from getDoctorAllCount.
		return (doctorList != null)?doctorList.size():0;
	}
	public void SetId(String id){
		this.subDepartmentId = id;
	}
	public String GetId(){
		return this.subDepartmentId;
	}
	public void SetSubdepartmentype(String departmentype){
		this.subdepartmentype = departmentype;
	}
	public String GetSubdepartmentype(){
		return this.subdepartmentype;
	}
	/**
	 * Text of the last count tag parsed, so it reflects the most recent doctor-list reply; null
	 * until a reply contains one.
	 */
	public String getDoctorAllCount(){
		return doctorAllCount;
	}
	public void SetProfessionCount(int count){
		this.professionCount = count;
	}
	public int GetProfessionCount(){
		return this.professionCount;
	}
	public void SetIntroduce(String introduce){
		this.subDepartmentIntroduce = introduce;
	}
	public String GetIntroduce(){
		return this.subDepartmentIntroduce;
	}
	//获取医生列表，起始行为0时清空已有列表
	public void getDoctorMenuFromNetwork(String hospitalId,int startArticle, int resultArticle){
	    // Cleared before sending so that a true left by an earlier parse is not read as this
	    // request's result.
	    downloadDoctorMenuStatus = false;
	    // Any start other than 0 appends, e.g. a second call with start 20 keeps the doctors from
	    // the first call and adds the reply's doctors after them.
	    if(startArticle == 0){            
	      doctorList.clear();
	    }
	    
	    DoctorMenuProtocol protocol = new DoctorMenuProtocol();
	    
	    Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
	    if(protocol != null && network != null){
	      protocol.setCallback(this);
	      
	      // subDepartmentId comes only from SetId, so it must be set before this call or null is
	      // sent.
	      protocol.SetRequestParam(hospitalId,subDepartmentId, startArticle, resultArticle);
	      network.SendData(protocol);
	    }
	}
	
	//获取科室详情
	public void getDepartmrntDetailFromNetwork(String hospitalId){
	    downloadDepartmentDetailStatus = false;
	    DepartmentDetailProtocol protocol = new DepartmentDetailProtocol();
	    
	    Network network = new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
	    if(protocol != null && network != null){
	      protocol.setCallback(this);
	      
	      protocol.setRequestParam(hospitalId,subDepartmentId);
	      network.SendData(protocol);
	    }
	}
	
	/**
	 * Only an OK reply is walked. Each info element becomes a YGDoctor, and its child tags fill it
	 * until the element ends. An exception is printed and ends the walk, keeping the doctors
	 * already added.
	 */
	@Override
	public void parseDoctorMenu(String reponse){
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
		      //解码XMl回复格式
		      parser.setInput(new StringReader( reponse ) );  
		      //解析回复头
		      parseReponseHead(parser);
		      
		      //开始解析
			  if(this.reponseType.equals(ReponseStatusInfo.REPONSE_OK)){
				  // These track the open info and yscz elements and are null outside them, so
				  // field tags found elsewhere are skipped.
				  YGDoctor tmpDoctor = null;
				  YGDoctorOutcall tmpDoctorOutcall = null;
				  int eventType = parser.getEventType();
				  while (eventType != XmlPullParser.END_DOCUMENT) {
			        	
			        switch(eventType){
			           case XmlPullParser.START_TAG:{

			        	String nodeName = parser.getName();
			        	if(!nodeName.equalsIgnoreCase("svcc")){
			        		if(nodeName.equalsIgnoreCase("count")){
			        			doctorAllCount = parser.nextText();
	               	        }
			        		else if(nodeName.equalsIgnoreCase("info")){
            	        		// The doctor is listed at its start tag, so a reply that breaks
            	        		// off inside this element still leaves it in the list, partly
            	        		// filled.
            	        		tmpDoctor = new YGDoctor();	
            	        		doctorList.add(tmpDoctor);
            	        	}
		            	}

						if(tmpDoctor != null)
						{
							if(nodeName.equalsIgnoreCase("ysid")){
								tmpDoctor.setDoctorId(parser.nextText());
							}
							else if(nodeName.equalsIgnoreCase("ystb")){
								// 前4位为科室类别，第5、6位为医生职称
								String doctorType = parser.nextText();
								// For example "123456" gives "1234" and "56". A value shorter than
								// six characters makes substring throw, and the catch below ends
								// the parse at that point.
								String depType = doctorType.substring(0, 4);
								String doctorPosition = doctorType.substring(4,6);
								
								tmpDoctor.setDepartmentType(depType);
								tmpDoctor.setDoctorPosition(doctorPosition);
							}
							
							else if(nodeName.equalsIgnoreCase("ysmc")){
								tmpDoctor.setName(parser.nextText());
							}
							
							else if(nodeName.equalsIgnoreCase("yssc")){
								tmpDoctor.setGoodat(parser.nextText());
							}
							else if(nodeName.equalsIgnoreCase("yscz")){
								// Each yscz opens a new outcall record on the current doctor.
								// Date, time and price fill that record until yscz closes, and
								// those tags outside a yscz are skipped.
								tmpDoctorOutcall = new YGDoctorOutcall();
								tmpDoctor.addDoctorOutcall(tmpDoctorOutcall);
							}
							else if(nodeName.equalsIgnoreCase("date")){
								if(tmpDoctorOutcall != null){
									tmpDoctorOutcall.setOutcallDate(parser.nextText());
								}
							}
							else if(nodeName.equalsIgnoreCase("time")){
								if(tmpDoctorOutcall != null){
									tmpDoctorOutcall.setOutcallTime(parser.nextText());
								}
							}
							else if(nodeName.equalsIgnoreCase("price")){
								if(tmpDoctorOutcall != null){
									tmpDoctorOutcall.setPrice(parser.nextText());
								}
							}
							else if(nodeName.equalsIgnoreCase("ystz")){
								tmpDoctor.setStopOutcallNotify(parser.nextText());
							}
							else if(nodeName.equalsIgnoreCase("yspl")){
								tmpDoctor.setCommentCount(parser.nextText());
							}
							else if(nodeName.equalsIgnoreCase("yspj")){
								tmpDoctor.setUserGrade(parser.nextText());
							}
						}
				            
		            }
			               break;
			            case XmlPullParser.END_TAG:{
			            	// Closing either element drops its tracker, so later tags cannot land
			            	// in a finished record or doctor.
			            	if(parser.getName().equalsIgnoreCase("yscz")){
			            		tmpDoctorOutcall = null;
			                }
			            	else if(parser.getName().equalsIgnoreCase("info")){
			            		tmpDoctor = null;
			            	}
			              }
			                  break;  
			                
			              
			              default:
			            	  
			             break;
			          }//switch结束
			          eventType=parser.next();//跳入下一个元素
			        }	
				  
			  }
		      
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    
		    // Set after the try, so the flag turns true even when the reply was not OK or parsing
		    // threw, leaving the list partial or unchanged.
		    downloadDoctorMenuStatus = true;
	}
	
	/**
	 * For an OK reply, the text of each ksjs element replaces subDepartmentIntroduce, so the last
	 * one wins. Every other tag is skipped.
	 */
	@Override
	public void parseDepartmentDetail(String reponse){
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
			
			//解码XMl回复格式
			parser.setInput(new StringReader( reponse ) );           
			//解析回复头
		    parseReponseHead(parser);
			
			if(this.reponseType.equals(ReponseStatusInfo.REPONSE_OK)){
				 int eventType = parser.getEventType();
		          while (eventType != XmlPullParser.END_DOCUMENT) {
		        	
		            switch(eventType){
		               case XmlPullParser.START_TAG:{

		            	String nodeName = parser.getName();
		            	if(!nodeName.equalsIgnoreCase("svcc")){
		            		if(nodeName.equalsIgnoreCase("ksjs")){
		            			subDepartmentIntroduce = parser.nextText();
		                	}
			            }			
		            }
		               break;
		              
		              default:
		            	  
		             break;
		          }//switch结束
		          eventType=parser.next();//跳入下一个元素
		        }	
			}
		}catch (Exception e) {
		      e.printStackTrace();
		    }
		downloadDepartmentDetailStatus = true;	
	}
	
	public boolean getDownloadDepartmentDetailStatus(){
		return downloadDepartmentDetailStatus;
	}
	public boolean getDownloadDoctorMenuStatus(){
		return downloadDoctorMenuStatus;
	}
}
