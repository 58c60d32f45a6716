/*
 * Holds one hospital's details and its departments, and loads both from the server.
 * getDepartmentMenuFromNetwork and getHospitalDetailFromNetwork each clear their own volatile flag
 * and send a protocol request, with this object as the parse callback. parseDepartmentMenu builds
 * YGSubDepartment objects from ks elements and groups them into YGDepartment objects, using the
 * first three characters of each kslb code as the key. parseHospitalDetail copies the xxjs text
 * into introduce. Both parsers check the response head inherited from YGReponseHead first, and set
 * their flag at the end so callers can poll it.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.DepartmentMenuProtocol;
import com.lorvabex.appProtocol.HospitalDetailProtocol;
import com.lorvabex.parseCallbackInterface.IAppHospitalProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGHospital extends YGReponseHead implements IAppHospitalProtocolParseCallback{
	
	/**
	 * One YGDepartment per distinct three-character department type found in kslb codes, in the
	 * order each type first appears.
	 */
	private ArrayList<YGDepartment> departmentList=new ArrayList<YGDepartment>();
	
	private String  hospitalId;
	private String  hospitalName;
	private String  hospitalAdress;
	private String  hospitalTel;
	private String  hospitalTelBook;
	private String  hospitalTelConsultant;
	private String  hospitalFeature;
	private String  hospitalNotify;
	private String  introduce;
	private String  lon;
	private String  lat;
	/**
	 * Stores province, city and type. The province id stored here is sent with hospitalId in the
	 * detail request.
	 */
	private YGHospitalType hospitalType=new YGHospitalType();
	
    /**
     * Two separate flags, so a department menu load and a detail load can be tracked on their own;
     * both are volatile because the parse callbacks write them and the getters may be polled from
     * another thread.
     */
    private volatile boolean downloadDepartmentMenuStatus;
    private volatile boolean downloadHospitalDetailStatus;
	
	public YGHospital(){
		super();
	}
	
	/**
	 * The index must be in 0 to getDepartmentCount()-1; outside that range ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public YGDepartment getDepartment(int index){
		return (departmentList==null)?null:departmentList.get(index);
	}
	
	public int getDepartmentCount(){
		return (departmentList==null)?0:departmentList.size();
	}
	
	public void setProvId(String provid){
		hospitalType.setProvId(provid);
	}
	public void SetCityId(String cityid){
		hospitalType.setCityId(cityid);
	}
	public void SetHospitalType(String type){
		hospitalType.setType(type);
	}
	
	public String GetHospitalTypeProvId(){
		return hospitalType.getProvId();
	}
	
	public String GetHospitalTypeCityId(){
		return hospitalType.getCityId();
	}
	
	public String GetHospitalTypeType(){
		return hospitalType.getType();
	}
	
	public void SetId(String id){
		hospitalId=id;
	}
	
	public String GetId(){
		return hospitalId;
	}
	
	public void SetName(String name){
		hospitalName=name;
	}
	
	public String GetName(){
		return hospitalName;
	}
	
	public void SetAdress(String adress){
		hospitalAdress=adress;
	}
	
	public String GetAdress(){
		return hospitalAdress;
	}

	
	public void SetTel(String tel){
		hospitalTel=tel;
	}
	
	public String GetTel(){
		return hospitalTel;
	}
	
	public void SetTelBook(String tel){
		hospitalTelBook=tel;
	}
	
	public String GetTelBook(){
		return hospitalTelBook;
	}
	
	public void SetTelConsultant(String tel){
		hospitalTelConsultant=tel;
	}
	
	public String GetTelConsultant(){
		return hospitalTelConsultant;
	}
	
	public void SetNotify(String notify){
		hospitalNotify=notify;
	}
	
	public String GetNotify(){
		return hospitalNotify;
	}
	
	/**
	 * GetIntroduce and getIntroduce both read this same field, which parseHospitalDetail also
	 * overwrites.
	 */
	public void SetIntroduce(String tuce){
		introduce=tuce;
	}
	
	public String GetIntroduce(){
		return introduce;
	}
	
	public void setFeature(String feature){
		hospitalFeature=feature;
	}
	
	public String getFeature(){
		return hospitalFeature;
	}
	
	public String getIntroduce(){
		return introduce;
	}
	
	public String getLon(){
		return lon;
	}
	
	public void setLon(String lon){
		this.lon=lon;
	
	}
	
	public String getLat(){
		return lat;
	}
	
	public void setLat(String lat){
		this.lat=lat;
	}
	
	/**
	 * Each department's sub-departments are cleared before the list itself, so no stale
	 * sub-department stays reachable from a department object held elsewhere. hospitalId is the
	 * only request parameter.
	 */
	public void getDepartmentMenuFromNetwork(){
		downloadDepartmentMenuStatus=false;
		int departmentCount=departmentList.size();
		for(int i=0;i<departmentCount;i++){
			YGDepartment department=departmentList.get(i);
			department.clearSubDepartment();
		}
		departmentList.clear();
		
		DepartmentMenuProtocol departmentProtocol=new DepartmentMenuProtocol();
		Network network=new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod); 
		if(departmentProtocol!=null && network!=null){
			departmentProtocol.setCallback(this);
			departmentProtocol.setRequestParam(hospitalId);
			network.SendData(departmentProtocol);
		}
		
	}
	
	/**
	 * Sends the province id from hospitalType with hospitalId, so setProvId and SetId should both
	 * be called first.
	 */
	public void getHospitalDetailFromNetwork(){
		downloadHospitalDetailStatus=false;
		HospitalDetailProtocol hospitalProtocol=new HospitalDetailProtocol();
		Network network=new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod); 
		if(hospitalProtocol!=null && network!=null){
			hospitalProtocol.setCallback(this);
			hospitalProtocol.SetRequestParam(hospitalType.getProvId(),hospitalId);
			network.SendData(hospitalProtocol);
		}
		
	}
	
	/**
	 * Any exception thrown while parsing is printed and stops the walk, leaving whatever
	 * departments were built so far; the flag is set either way.
	 */
	@Override	
	public void parseDepartmentMenu(String reponse) {
		XmlPullParserFactory pullFactory=null;
		try {
			pullFactory=XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		pullFactory.setNamespaceAware(true);
		XmlPullParser pullParser=null;
		try {
			pullParser=pullFactory.newPullParser();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		try{
			  pullParser.setInput(new StringReader(reponse));
			  parseReponseHead(pullParser);
			   
			  if(reponseType.equals(ReponseStatusInfo.REPONSE_OK)) 
				 {
					   int eventType=pullParser.getEventType();
					   YGSubDepartment subdepartment=null;
					   YGDepartment department=null;
					    
					   while(eventType!=XmlPullParser.END_DOCUMENT){
					    	
					    	switch(eventType){
					    	case XmlPullParser.START_TAG:
					    		
					    		String strTag=pullParser.getName();
					    		
					    		if (strTag.equalsIgnoreCase("svcc"))
					    		     ;
					    		else if(strTag.equalsIgnoreCase("ks"))
					    		 {
						    		// A new sub-department per ks element; it joins a department
						    		// only when its kslb tag is read.
						    		subdepartment=new YGSubDepartment();
						    	 }
					    		if(subdepartment!=null)
					    		 {
					    			// Since the sub-department is added by reference when kslb is
					    			// read, a ksid that comes after kslb still updates the stored
					    			// object.
					    			if(strTag.equalsIgnoreCase("ksid"))
					    			{
					    				subdepartment.SetId(pullParser.nextText());
					    			}
					    			else if(strTag.equalsIgnoreCase("kslb"))
					    			{
					    				 // first 3 chars: department type, next 4: sub-department type
					    				 String subdepartmentype=pullParser.nextText();
					    				 // The code must have at least 7 characters. For
					    				 // "abcdefg", the department type is "abc" and the
					    				 // sub-department type is "defg". A shorter value throws
					    				 // StringIndexOutOfBoundsException, which the outer catch
					    				 // handles, and parsing of the rest of the reply stops.
					    				 String departmentype=subdepartmentype.substring(0, 3);
					    				 subdepartmentype=subdepartmentype.substring(3, 7);
					    				 

					    				 subdepartment.SetSubdepartmentype(subdepartmentype);
					    				 department=null;
					    				 boolean find=false;
					    				 int count=departmentList.size();
					    				 
					    				 // Linear search for an existing department with the same
					    				 // three-character type.
					    				 for(int i=0;i<count;i++){
					    					 department=departmentList.get(i);
					    				
					    					 if(department.getType().equals(departmentype)){
					    						 find=true;
					    						 break;
					    					 }
					    				 }
					    				 
					    				 // When no type matches, a new department is appended and
					    				 // becomes the target; the variable may still point at the
					    				 // last department checked, so the find flag decides.
					    				 if(!find){
					    					 department=new YGDepartment();
					    					 departmentList.add(department);
					    				 }

					    				 if(department!=null){
						    				 department.addSubDepartment(subdepartment);
						    				 // Applied to found and new departments alike; for a
						    				 // found one it writes back the same type.
						    				 department.SetType(departmentype);
					    				 }
					    				 
					    			}    		
					    		  } 
					    		break;
					    	case XmlPullParser.END_TAG:
					    		
					    		// Closing ks drops the current sub-department, so a stray kslb
					    		// outside a ks element is ignored.
					    		if(pullParser.getName().equalsIgnoreCase("ks")){
					    			subdepartment=null;
					    		}
					    		else if(pullParser.getName().equalsIgnoreCase("svcc"))
					    		 ;
					    		break;
					    			    	
					    	}
					    	
					    	eventType=pullParser.next();
					    	
					    }
				}

		}catch(Exception e){
			e.printStackTrace();
		}
		// Set after success or failure alike, marking only that the callback finished.
		downloadDepartmentMenuStatus=true;
	}

	/**
	 * Only the xxjs element is read; svcc and info are matched but do nothing.
	 */
	@Override
	public void parseHospitalDetail(String reponse) {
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
			   int event = pullParser.getEventType();
			  
			   while (event != XmlPullParser.END_DOCUMENT){  
				switch (event){ 
					case XmlPullParser.START_TAG:
						if(pullParser.getName().equalsIgnoreCase("svcc")){
								
                        }    					
    					else if(pullParser.getName().equalsIgnoreCase("info")){
    					           					
    					}
    					else if(pullParser.getName().equalsIgnoreCase("xxjs")){
    					  // Overwrites any introduction set earlier through SetIntroduce.
    					  introduce=pullParser.nextText();
    					  }
    					break;
					case XmlPullParser.END_TAG:
						if(pullParser.getName().equalsIgnoreCase("info")){
						}	
						else if(pullParser.getName().equalsIgnoreCase("svcc")){
						}	
						break;
				}
				event = pullParser.next();
			 }
           }
		     } catch(Exception e){
			   e.printStackTrace();
		} 
		// Set whether parsing succeeded or threw.
		downloadHospitalDetailStatus=true;
		
	}
	
	public boolean getDownloadDepartmentMenuStatus(){
		return downloadDepartmentMenuStatus;
	}
	
	public boolean getDownloadHospitalDetailStatus(){
		return downloadHospitalDetailStatus;
	}

}
