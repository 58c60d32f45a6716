/*
 * Holds one doctor's profile as string fields, a list of outcall slots and a YGDoctorType that
 * stores department type and position, and can fetch the doctor's introduction from the server.
 * getDoctorDetailFromNetwork clears a volatile flag, builds a DoctorDetailProtocol for doctorId
 * and sends it through a Network built from DataManagerApp.requestIp and requestMethod, with this
 * object registered as the parse callback. parseDoctorDetail then walks the XML reply, copies the
 * ysjs text into doctorIntroduce and sets the flag, which callers can poll through
 * getDownloadDoctorDetailStatus.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.appProtocol.DoctorDetailProtocol;
import com.lorvabex.parseCallbackInterface.IAppDoctorProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGDoctor implements IAppDoctorProtocolParseCallback{
	private String doctorId;
	private String hospitalId;
	private String departmentId;
	
	private String profession;
	private String education;
	private String doctorName;
	private String doctorGoodat;
	private String stopOutcallNotify;
	private String doctorIntroduce;
	private String commentCount;
	private String userGrade;
	
    /**
     * Department type and position live in this helper object; setDepartmentType,
     * getDepartmentType, setDoctorPosition and getDoctorPosition only pass through to it.
     */
    private YGDoctorType doctorType=new YGDoctorType();
    /**
     * Created non-null here and never reassigned in this class, so the null checks in the outcall
     * accessors only guard against it being null.
     */
    private ArrayList<YGDoctorOutcall> outcallList=new ArrayList<YGDoctorOutcall>();
    
	/**
	 * Volatile because it is written by the parse callback and read by
	 * getDownloadDoctorDetailStatus, which may run on another thread.
	 */
	private volatile boolean downloadDoctorDetailStatus;
    
	public YGDoctor() {
		super();
	}
	
	/**
	 * A null slot is ignored; the same slot can be added more than once, since nothing checks for
	 * duplicates.
	 */
	public void addDoctorOutcall(YGDoctorOutcall doctorOutcall){
		if(outcallList!=null&&doctorOutcall!=null)
		{		
			outcallList.add(doctorOutcall);
		}
	}
	
	/**
	 * The index must lie in 0 to getDoctorOutcallCount()-1; outside that range ArrayList.get
	 * throws IndexOutOfBoundsException instead of returning null.
	 */
	public YGDoctorOutcall getDoctorOutcall(int index){
		return (outcallList==null)?null:outcallList.get(index);
	}
	
	public int getDoctorOutcallCount(){
		return (outcallList==null)?0:outcallList.size();
	}
	
	public void setHospitalId(String hospitalId){
		this.hospitalId=hospitalId;
	}
	
	public String getHospitaltId(){
		return hospitalId;
	}
	
	public void setDepartmentType(String type){
		doctorType.setDepartmentType(type);
	}
	
	public String getDepartmentType(){
		return doctorType.getDepartmentType();
	}
	
	public void setDoctorPosition(String position){
		doctorType.setPosition(position);
	}
	
	public String getDoctorPosition(){
		return doctorType.getPosition();
	}
	
	public void setDepartmentId(String id){
		this.departmentId=id;
	}
	public String getDepartmentId(){
		return departmentId;
	}
	 
	public void setDoctorId(String id){
		this.doctorId=id;
	}
	
	public String getDoctorId(){
		return doctorId;
	}
	public void setEducation(String study){
		this.education=study;
	}
	public String getEducation(){
		return education;
	}
	public void setProfession(String pro){
		this.profession=pro;
	}
	public String getProfession(){
		return profession;
	}
	public void setName(String name){
		this.doctorName=name;
	}
	
	public String getName(){
		return doctorName;
	}
	
	public void setGoodat(String goodat){
		this.doctorGoodat=goodat;
	}
	public String getGoodat(){
		return doctorGoodat;
	}
	
	public void setStopOutcallNotify(String notify){
		this.stopOutcallNotify=notify;
	}
	
	public String getStopOutcallNotify(){
		return stopOutcallNotify;
	}
	
	public void setCommentCount(String count){
		this.commentCount=count;
	}
	
	public String getCommentCount(){
		return commentCount;
	}
	
	public void setUserGrade(String grade){
		this.userGrade=grade;
	}
	
	public String getUserGrade(){
		return userGrade;
	}
	
	public void setIntroduce(String introduce){
		this.doctorIntroduce=introduce;
	}
	
	public String getIntroduce(){
		return doctorIntroduce;
	}

	
	/**
	 * doctorId must be set before this call because it is the only request parameter. The flag
	 * goes false before the send and true only once parseDoctorDetail ends.
	 */
	public void getDoctorDetailFromNetwork(){
		downloadDoctorDetailStatus=false;
		DoctorDetailProtocol protocol=new DoctorDetailProtocol();
		Network network=new Network(DataManagerApp.requestIp,DataManagerApp.requestMethod);
		if(protocol!=null&&network!=null){
			protocol.setCallback(this);
			protocol.SetRequestParam(doctorId);
			network.SendData(protocol);			
		}
	}
	
	/**
	 * Reads no response head and checks no status. It keeps only the ysjs element and ignores svcc
	 * and info. Any exception thrown while parsing is printed, and the flag is still set at the
	 * end.
	 */
	@Override
	public void parseDoctorDetail(String reponse) {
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
			int event = pullParser.getEventType();
			  
			while (event != XmlPullParser.END_DOCUMENT){  
				switch (event){ 
					case XmlPullParser.START_TAG:
						if(pullParser.getName().equalsIgnoreCase("svcc")){
								
                        }    					
    					else if(pullParser.getName().equalsIgnoreCase("info")){
    					           					
    					}
    					else if(pullParser.getName().equalsIgnoreCase("ysjs")){
    					  // nextText returns the element's text and leaves the parser on its end
    					  // tag, so the following next() moves past that element.
    					  doctorIntroduce=pullParser.nextText();
    					}
						break;
					case XmlPullParser.END_TAG:
						if(pullParser.getName().equalsIgnoreCase("info"))
						{
						}
						break;
				}
				event = pullParser.next();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		// Set whether parsing succeeded or threw, so true means the callback finished, not that an
		// introduction was found.
		downloadDoctorDetailStatus=true;
	}

	public boolean getDownloadDoctorDetailStatus(){
		return downloadDoctorDetailStatus;
	}
    
}
