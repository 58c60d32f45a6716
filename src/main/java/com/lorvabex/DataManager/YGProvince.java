/*
 * Represents one province-level region: an id, a name, and a list of YGCity objects added through
 * addCity. getHospitalFromNetwork resets every city's hospitals and sends a HospitalMenuProtocol
 * for the province id, with this object as the parse callback. parse first reads the common
 * response head through the inherited parseReponseHead. Only on an OK status does it build one
 * YGHospital per info element and file it under the city whose id matches the city part of the
 * yydj text. downloadStatus is cleared when a request starts and set when parse ends, so callers
 * poll getDownloadStatus.
 */
package com.lorvabex.DataManager;

import com.lorvabex.YGHelpTools.Network;
import com.lorvabex.YGHelpTools.ReponseStatusInfo;
import com.lorvabex.appProtocol.HospitalMenuProtocol;
import com.lorvabex.parseCallbackInterface.IAppProtocolParseCallback;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YGProvince extends YGReponseHead implements IAppProtocolParseCallback
{
	private String id;     // 医院省级地区编号
	private String name;   // 医院省级地区名称
	
	// 取得当前的下载状态
	private volatile boolean downloadStatus;
	// 市级对像数组表
	private ArrayList<YGCity> cityList = new ArrayList<YGCity>();
	
	/*
	 * 增加城市
	 */
	public void addCity(YGCity city)
	{
		// A null city is ignored rather than stored, so every entry in the list is non-null.
		if(cityList != null && city != null)
			cityList.add(city);
	}
	
	/*
	 * 通过索引号取得城市
	 */
	public YGCity getCity(int index)
	{
		YGCity city = null;
		// ArrayList.get throws IndexOutOfBoundsException when index lies outside 0 to
		// getCityCount()-1.
		if(cityList != null)
			city = cityList.get(index);
		return city;
	}
	
	/*
	 * 取得当前省级下市级地区个数
	 */
	public int getCityCount()
	{
		int count = 0;
		
		if(cityList != null)
			count = cityList.size();
		return count;
	}
	
	/*
	 * 设置省级地区名称
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/*
	 * 取得省级地区名称
	 */
	public String getName()
	{
		return name;
	}
	
	/*
	 * 设置省级地区编号
	 */
	public void setId(String id)
	{
		this.id = id;
	}
	
	/*
	 * 取得省级地区编号
	 */
	public String getId()
	{
		return id;
	}
	
	/*
	 * 取得当前状态的下载状态
	 */
	public boolean getDownloadStatus()
	{
		// 取得当前源的下载状态
		return downloadStatus;
	}
	
	/*
	 * 取得网络医院数据
	 */
	public void getHospitalFromNetwork()
	{
		// 设置当前的下载状态为未下载
		downloadStatus = false;
		// 取得下级市的个数
		int count = cityList.size();
		YGCity city;
		for(int i = 0;i < count;i++)
		{
			city = cityList.get(i);
			// clearHospital is called on each city before the request, because parse only appends
			// hospitals through addHospital.
			city.clearHospital();
		} // end for
		
		// 取得医院菜单协议对像
		HospitalMenuProtocol protocol = new HospitalMenuProtocol();
		// 取得网络对像
		Network network = new Network(DataManagerApp.requestIp, 
									  DataManagerApp.requestMethod);
		// 判断网络和协议对像是否为空，不为空才继续执行下去
		if(protocol != null && network != null)
		{
			// 设置协议解析完成后的回调方法
			protocol.setCallback(this);
			// 设置请求参数
			protocol.SetRequestParam(id);
			// 发送请求
			network.SendData(protocol);
		} // end if
	}

	/**
	 * Exceptions inside the try block, including a malformed yydj text, are printed and swallowed;
	 * the hospitals added up to that point stay in their cities. The status is still set to
	 * downloaded afterwards.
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
		
		try
		{
			parser.setInput(new StringReader(reponse));
			
			//  2，从网络取得公共抬头信息
			parseReponseHead(parser);
			// Hospital records are read only when the inherited reponseType equals REPONSE_OK. For
			// any other status, nothing is added and only downloadStatus changes.
			if(reponseType.equals(ReponseStatusInfo.REPONSE_OK) == true)
			{
				// 定义医院变量
				YGHospital hospital = null;
				// 定义城市变量
				YGCity city = null;
				//  3，从网络取得医院数据
				int eventType;
				eventType = parser.getEventType();
				String sName;

				// 取得当前城市的个数
				int count = cityList.size();
				String cityId;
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
							// Each info element starts a fresh hospital. The field tags below are
							// applied only while one is open, and the info end tag clears it, so
							// tags between info blocks are ignored.
							hospital = new YGHospital();
						} // end else if
						
						if(hospital != null)
						{
							if(sName.equalsIgnoreCase("yyid"))
							{
								hospital.SetId(parser.nextText());
							} // end if
							else if(sName.equalsIgnoreCase("yymc"))
							{
								hospital.SetName(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yydj"))
							{
								// 取得地区编码和医院等级
								sName = parser.nextText();

								// 取得省级地区ID
						        String proId = sName.substring(0, 8);
						        // 取得市级地区ID
						        cityId = sName.substring(8, 16);
						        // 取得医院等级
								String hospitalType = sName.substring(16);
								// 设置省级代码
								hospital.setProvId(proId);
								// 设置医院对应的城市ID
								hospital.SetCityId(cityId);
								// 设置医院等级
								hospital.SetHospitalType(hospitalType);
								
								// 查找对应市级编号
								for(int i = 0;i < count;i++)
								{
									// cityId here is characters 8 to 15 of the yydj text;
									// characters 0 to 7 give the province id and 16 onward give
									// the hospital type. A text shorter than 16 characters makes
									// substring throw, which ends the whole parse through the
									// outer catch.
									city = cityList.get(i);
									// Exact string match on the city id. The first matching city
									// receives the hospital and the loop stops. If no city
									// matches, the hospital is stored nowhere.
									if(city.getId().equals(cityId)== true)
									{
										// 如果找到就设置到相应的城市对像
										city.addHospital(hospital);
										break;
									} // end if
								} // end for
							} // end else if
							else if(sName.equalsIgnoreCase("yyts"))
							{
								// The hospital was added to its city by reference when yydj was
								// read, so fields set after that still reach the stored object.
								hospital.setFeature(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yydz"))
							{
								hospital.SetAdress(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yyzj"))
							{
								hospital.SetTel(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yyzx"))
							{
								hospital.SetTelConsultant(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yyyy"))
							{
								hospital.SetTelBook(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("yytg"))
							{
								hospital.SetNotify(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("x"))
							{
								hospital.setLon(parser.nextText());
							} // end else if
							else if(sName.equalsIgnoreCase("y"))
							{
								hospital.setLat(parser.nextText());
							} // end else if
						}// end if
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("info"))
						{
							// Closes the current hospital so later field tags cannot modify it.
							hospital = null;
						} // end if
						break;
					case XmlPullParser.TEXT:
						break;
					}// end switch
					
					eventType = parser.next();
				} // end while
			} // end if
		} // end try
		catch(Exception e)
		{
			// Parse errors only print here; the status below is set either way.
			e.printStackTrace();
		} // end catch
		//  4，更新下载状态为已下载
		downloadStatus = true;
	}
}
