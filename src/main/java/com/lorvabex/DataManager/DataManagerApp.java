/*
 * Keeps the app's shared state for the lifetime of the Android application object: news category
 * lists, content holders, region and hospital lookup tables, user grade and weather tables, and
 * login and timer settings. Region, doctor, hospital, department and weather-city data come from
 * XML streams read with a pull parser into maps and lists that the getters below then serve.
 * Register history and news favorites are stored as XML fragments in app-private files; each file
 * name field doubles as a flag, where null means the next save starts a fresh file. Deleting
 * entries nulls them in memory and rewrites the whole file through the save methods. Login name,
 * password and the timer time live in SharedPreferences, while the lookup tables are built lazily
 * by their set or load methods and are empty until those run.
 */
package com.lorvabex.DataManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvabex.HealthMan.R;
import com.lorvabex.YGHelpTools.RequestHead;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/******************************************************************************
|					KKHealth全局数据管理类，包括数据管理、分析等
******************************************************************************/
public class DataManagerApp extends Application
{
	/**************************************************************************
	|					public函数部分
	**************************************************************************/
	//获取用户信息管理类
	public YGUserInfo GetUserInfoData(){return userInfoData;}
	//获取新闻分类数量
	public int getNewsCategoryTypeCount()
	{
		// Returns 0 only while the static list is null; it is created at declaration, so normally
		// this is its current size.
		if(newsCategoryTypeList != null)
		{
			return newsCategoryTypeList.size();
		}
		else
		{
			return 0;
		}
	}
	//获取新闻分类
	public NewsCategoryType getNewsCategoryType(int index)
	{
		if(newsCategoryTypeList != null)
		{
			// No bounds check here, so an index outside 0 to size-1 throws
			// IndexOutOfBoundsException.
			return newsCategoryTypeList.get(index);
		}
		else
		{
			return null;
		}
	}
	public void setCategoryType_1(String categoryType)
	{
		categoryType_1 = categoryType;
	}
	public String getCategoryType_1()
	{
		return categoryType_1;
	}
	public void setCategoryType_2(String categoryType)
	{
		categoryType_2 = categoryType;
	}
	public String getCategoryType_2()
	{
		return categoryType_2;
	}
	public void setCategoryType_3(String categoryType)
	{
		categoryType_3 = categoryType;
	}
	public String getCategoryType_3()
	{
		return categoryType_3;
	}
	public void setCategoryType_4(String categoryType)
	{
		categoryType_4 = categoryType;
	}
	public String getCategoryType_4()
	{
		return categoryType_4;
	}
	public void setCategoryType_5(String categoryType)
	{
		categoryType_5 = categoryType;
	}
	public String getCategoryType_5()
	{
		return categoryType_5;
	}
	public void setCategoryType_6(String categoryType)
	{
		categoryType_6 = categoryType;
	}
	public String getCategoryType_6()
	{
		return categoryType_6;
	}
	//获取新闻类别
	public YGNewsCategory getNewsCategory(String categoryType)
	{
		//查找对应的新闻类别
		int count = newsCategoryList.size();
		// Linear scan over the static category list that returns the first entry whose type equals
		// the argument, skipping null entries; it returns null when nothing matches.
		YGNewsCategory tempItem = null;
		for(int index = 0; index < count; index ++)
		{
			tempItem = newsCategoryList.get(index);
			if(tempItem != null && tempItem.getCategoryType().equals(categoryType))
				return tempItem;
		}
		return null;
	}
	//获取新闻类别数量
	public int getNewsCategoryCount()
	{
		if(newsCategoryList != null)
		{
			return newsCategoryList.size();
		}
		else
		{
			return 0;
		}
	}
	//返回每日资讯
	public YGDailyNews getDailyNews()
	{
		return dailyNews;
	}
	//返回健康专题
	public YGHealthSpecial getHealthSpecial()
	{
		return healthSpecial;
	}
	//返回天气信息
	public YGWeather getWeatherNews()
	{
		return weather;
	}
	public YGUserComment getUserComment()
	{
		return userComment;
	}
	public YGCommitComment getCommitComment()
	{
		return commintComment;
	}
	//返回区域号码
	public HashMap<String, String> getAreaCode()
	{
		// Hands back the map field itself, so callers see later additions made by parseAreaCodeXML
		// and can change its contents.
		return cityNum;
	}
	/**
	 * Builds the area, province and city tree in areaList and fills cityNum with name-to-id pairs.
	 * Each prov attaches to the most recent area tag and each city to the most recent prov, so the
	 * stream must nest them in that order.
	 */
	@SuppressWarnings("null")
	//解析区域号码
	public void parseAreaCodeXML(InputStream xmlFile)
	{
		// The parse runs at most once with data: if either collection already holds entries, the
		// call returns without reading or closing the stream.
		if(areaList.size() > 0 || cityNum.size() > 0)
		{
			return;
		}
		// If newInstance fails, the exception is only printed and factory stays null when the next
		// line uses it.
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser xpp = null;
		try
		{
			xpp = factory.newPullParser();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			//获取xmlFile数据数据
			xpp.setInput(xmlFile, "UTF-8");
			//解析xmlFile数据数据
			int eventType = xpp.getEventType();
			YGArea area = null;
			YGProvince province = null;
			String tagName;
			String provinceName = "";
			// Only START_TAG events do any work; every other event is passed over until
			// END_DOCUMENT ends the loop.
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if(tagName.equalsIgnoreCase("area"))
					{
						// Attributes are matched by name here, so their order in the XML does not
						// matter; an area without a name attribute is still added.
						area = new YGArea();
						int num = xpp.getAttributeCount();
						for(int i = 0; i < num; i ++)
						{
							String attriName = xpp.getAttributeName(i);
							if(attriName.equals("name"))
								area.setName(xpp.getAttributeValue(i));
						}
						areaList.add(area);
					}
					else if(tagName.equalsIgnoreCase("prov"))
					{
						// provinceName is declared outside the loop and set only when a name
						// attribute is present, so a prov without one keeps the previous
						// province's name for the checks below.
						province = new YGProvince();
						int num = xpp.getAttributeCount();
						for(int i = 0; i < num; i ++)
						{
							String attriName = xpp.getAttributeName(i);
							if(attriName.equals("id"))
							{
								String tempString = xpp.getAttributeValue(i);
								province.setId(tempString);
							}
							else if(attriName.equals("name"))
							{
								provinceName = xpp.getAttributeValue(i);
								province.setName(provinceName);
							}
						}
						area.addProvince(province);
						//直辖市number编号设置
						if(provinceName.equals("北京市"))
						{
							cityNum.put("北京市", "10010000");
						}
						else if(provinceName.equals("天津市"))
						{
							cityNum.put("天津市", "11010000");
						}
						else if(provinceName.equals("上海市"))
						{
							cityNum.put("上海市", "18010000");
						}
						else if(provinceName.equals("重庆市"))
						{
							cityNum.put("重庆市", "31010000");
						}
					}
					else if(tagName.equalsIgnoreCase("city"))
					{
						// cityNum is keyed by the city's text. A duplicate name overwrites the
						// earlier id, and a city without an id attribute maps to "". Example: a
						// city tag with id X and text Foo adds Foo -> X.
						YGCity city = new YGCity();
						String cityId = "";
						String cityName = "";
						int num = xpp.getAttributeCount();
						for(int i = 0; i < num; i ++)
						{
							String attriName = xpp.getAttributeName(i);
							if(attriName.equals("id"))
							{
								cityId = xpp.getAttributeValue(i);
								city.setId(cityId);
							}
						}
						// nextText returns the element text and leaves the parser on the city's
						// END_TAG, so the next() call at the loop end moves past the whole
						// element.
						cityName = xpp.nextText();
						city.setName(cityName);
						cityNum.put(cityName, cityId);
						province.addCity(city);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			// close sits inside the try, so it runs only when parsing finishes without an
			// exception.
			xmlFile.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//解析医生职务
	public void parseDoctorPositionXML(InputStream xmlFile)
	{
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser xpp = null;
		try
		{
			xpp = factory.newPullParser();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			//获取xmlFile数据数据
			xpp.setInput(xmlFile, "UTF-8");
			//解析xmlFile数据数据
			int eventType = xpp.getEventType();
			String tagName;
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if(tagName.equalsIgnoreCase("doctor"))
					{
						String code = xpp.getAttributeValue(0);
						String name = xpp.getAttributeValue(1);
						doctorPosition.put(name, code);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			xmlFile.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//解析医院等级
	public void parseHospitalLevelXML(InputStream xmlFile)
	{
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser xpp = null;
		try
		{
			xpp = factory.newPullParser();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			//获取xmlFile数据数据
			xpp.setInput(xmlFile, "UTF-8");
			//解析xmlFile数据数据
			int eventType = xpp.getEventType();
			String tagName;
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if(tagName.equalsIgnoreCase("hospital"))
					{
						String code = xpp.getAttributeValue(0);
						String name = xpp.getAttributeValue(1);
						hospitalLevel.put(name, code);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			xmlFile.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//解析科室等级
	@SuppressWarnings("null")
	public void parseDepartmentClassXML(InputStream xmlFile)
	{
		XmlPullParserFactory factory = null;
		try
		{
			factory = XmlPullParserFactory.newInstance();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		XmlPullParser xpp = null;
		try
		{
			xpp = factory.newPullParser();
		}
		catch(XmlPullParserException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			//获取xmlFile数据数据
			xpp.setInput(xmlFile, "UTF-8");
			//解析xmlFile数据数据
			int eventType = xpp.getEventType();
			String tagName;
			YGDepartmentClass departmentClass = null;
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if(tagName.equalsIgnoreCase("alevel"))
					{
						String departmentType = null;
						departmentClass = new YGDepartmentClass();
						int num = xpp.getAttributeCount();
						for(int i = 0; i < num; i ++)
						{
							String attriName = xpp.getAttributeName(i);
							if(attriName.equals("id"))
								departmentType = xpp.getAttributeValue(i);
							else if(attriName.equals("name"))
								departmentClass.setDepartmentName(xpp.getAttributeValue(i));
						}
						departmentClassMap.put(departmentType, departmentClass);
					}
					else if(tagName.equalsIgnoreCase("blevel"))
					{
						// A blevel that appears before any alevel is skipped instead of being
						// attached.
						if(departmentClass != null)
						{
							String subDepartmentType = xpp.getAttributeValue(0);
							String subDepartmentName = xpp.nextText();
							departmentClass.putSubDepartment(subDepartmentType, subDepartmentName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			xmlFile.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//获取区域数量
	public int getAreaCount()
	{
		if(areaList != null)
		{
			return areaList.size();
		}
		else
		{
			return 0;
		}
	}
	//获取所有区域
	public YGArea getArea(int index)
	{
		// Unlike getNewsCategoryType, this checks the index range and returns null instead of
		// throwing.
		if(areaList != null && index >= 0 && index < areaList.size())
		{
			return areaList.get(index);
		}
		else
			return null;
	}
	//获取科室名称
	public String getDepartmentName(String key)
	{
		if(departmentClassMap != null)
		{
			// Null is returned both for an unknown key and when the class has no name set.
			YGDepartmentClass departmentClass = departmentClassMap.get(key);
			if(departmentClass != null)
			{
				return departmentClass.getDepartmentName();
			}
		}
		return null;
	}
	//获取科室下细分的名称
	public String getSubDepartmentName(String parentKey, String key)
	{
		if(departmentClassMap != null)
		{
			// Looks up the parent class first; an unknown parent key gives null without consulting
			// the sub-department key.
			YGDepartmentClass departmentClass = departmentClassMap.get(parentKey);
			if(departmentClass != null)
			{
				return departmentClass.getSubDepartmentName(key);
			}
		}
		return null;
	}
	//获取A级科室code
	public String getALevelCode(String subDepartmentCode)
	{
		return null;
	}
	//获取离线时所更新的数据
	public YGCurrentInfo getCurrentInfo()
	{
		return currentInfo;
	}
	//获取加载图片方式
	public boolean getDownloadImageStatus()
	{
		return download_image_status;
	}
	//获取医院等级名称
	public String getHospitalLevel(String key)
	{
		// Plain map lookup: null until parseHospitalLevelXML has stored the key.
		return hospitalLevel.get(key);
	}
	//获取职务名称
	public String getDoctorPosition(String key)
	{
		return doctorPosition.get(key);
	}
	//手机联网判断
	public boolean getConnectNetState(ConnectivityManager connectivity)
	{
		// Returns false when there is no active network or it reports unavailable. For Wi-Fi or
		// mobile it re-reads that type's state and returns false with a toast unless the state is
		// CONNECTED. Any other active type returns true.
		try
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if(info == null || !info.isAvailable())
			{
				return false;
			}
			else
			{
				if(info.getType() == ConnectivityManager.TYPE_WIFI)
				{
					NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo.State state = wifiInfo.getState();
					if(NetworkInfo.State.CONNECTED != state)
					{
						Toast.makeText(this, "WIFI网络没有连接", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo.State state = mobileInfo.getState();
					if(NetworkInfo.State.CONNECTED != state)
					{
						Toast.makeText(this, "3G网络没有连接", Toast.LENGTH_SHORT).show();

						return false;
					}
				}
			}
		}
		catch(Exception e)
		{
			// getStackTrace only fetches the trace and prints nothing, so any exception falls
			// through silently to return true.
			e.getStackTrace();
		}
		return true;
	}
	//保存挂号纪录
	public void saveRegisterHistory(RegisterHistory record)
	{
		// Writes one record fragment. With a non-null file name the file is opened in append mode.
		// With a null name it is opened in MODE_PRIVATE, which replaces any existing contents, and
		// the header is written first.
		try
		{
			FileOutputStream output;
			if(registerHistoryFileName == null)
			{
				registerHistoryFileName = "registerHistory.xml";
				output = openFileOutput(registerHistoryFileName, Context.MODE_PRIVATE);
				// getBytes uses the platform default charset, which is UTF-8 on Android and
				// matches the encoding the header declares.
				String fileHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r";
				output.write(fileHeader.getBytes());
			}
			else
			{
				output = openFileOutput(registerHistoryFileName, Context.MODE_APPEND);
			}
			//将纪录写入文本中
			if(record != null)
			{
				String recordString = "<record>\r";
				// Attribute order here must match the index-based reads in readRegisterHistory: doctor
				// id, type, grade; department id; hospital id, addr. Values are escaped for XML, and a
				// null field is written as the text "null".
				recordString += "<doctor id=\"" + escapeXml(record.getDoctorId()) + "\" type=\"" + escapeXml(record.getDoctorType()) + "\" grade=\"" + escapeXml(record.getDoctorGrade()) + "\">" + escapeXml(record.getDoctorName()) + "</doctor>\r";
				recordString += "<department id=\"" + escapeXml(record.getDepartmentId()) + "\">" + escapeXml(record.getDepartmentName()) + "</department>\r";
				recordString += "<hospital id=\"" + escapeXml(record.getHospitalId()) + "\" addr=\"" + escapeXml(record.getHospitalAddr()) + "\">" + escapeXml(record.getHospitalName()) + "</hospital>\r";
				recordString += "<tel>" + escapeXml(record.getTel()) + "</tel>\r";
				recordString += "<time>" + escapeXml(record.getTime()) + "</time>\r";
				recordString += "<lon>" + escapeXml(record.getHospitalLon()) + "</lon>\r";
				recordString += "<lat>" + escapeXml(record.getHospitalLat()) + "</lat>\r";
				recordString += "</record>\r";

				output.write(recordString.getBytes());
			}
			// The stream is closed even when record is null, which is how a null record produces a
			// header-only file.
			output.close();
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}

	}
	//转义写入XML文件的值，null写为"null"
	private static String escapeXml(String value)
	{
		// htmlEncode replaces &, <, >, ' and " with entities, which the pull parser turns back
		// into characters on reading. Example: A&B is stored as A&amp;B.
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	//获取挂号记录
	public void readRegisterHistory()
	{
		// Clearing first makes the list a fresh copy of the file. If the file is missing,
		// openFileInput throws FileNotFoundException, which is caught, and the list stays empty.
		registerHistoryList.clear();
		FileInputStream input;
		try
		{
			input = openFileInput(registerHistoryFileName);

			XmlPullParserFactory factory = null;
			try
			{
				factory = XmlPullParserFactory.newInstance();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			factory.setNamespaceAware(true);
			XmlPullParser xpp = null;
			try
			{
				xpp = factory.newPullParser();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				//获取xmlFile数据数据
				xpp.setInput(input, "UTF-8");
				//解析xmlFile数据数据
				int eventType = xpp.getEventType();
				RegisterHistory record = null;
				String tagName;
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					switch(eventType)
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						// A record is added to the list as soon as its start tag is seen. The
						// child tags that follow fill in whichever record was created last.
						if(tagName.equalsIgnoreCase("record"))
						{
							record = new RegisterHistory();
							registerHistoryList.add(record);
						}
						else if(tagName.equalsIgnoreCase("doctor"))
						{
							// Attributes are read before nextText because nextText advances the
							// parser to the END_TAG, after which the attributes of the start tag
							// are no longer available.
							record.setDoctorId(xpp.getAttributeValue(0));
							record.setDoctorType(xpp.getAttributeValue(1));
							record.setDoctorGrade(xpp.getAttributeValue(2));
							record.setDoctorName(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("department"))
						{
							record.setDepartmentId(xpp.getAttributeValue(0));
							record.setDepartmentName(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("hospital"))
						{
							record.setHospitalId(xpp.getAttributeValue(0));
							record.setHospitalAddr(xpp.getAttributeValue(1));
							record.setHospitalName(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("tel"))
						{
							record.setTel(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("time"))
						{
							record.setTime(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("lon"))
						{
							record.setHospitalLon(xpp.nextText());
						}
						else if(tagName.equalsIgnoreCase("lat"))
						{
							record.setHospitalLat(xpp.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Parse errors are caught by the inner handler, so this close still runs after a
			// malformed file.
			input.close();
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}
	}
	//获取挂号纪录数量
	public int getRegisterHistoryCount()
	{
		// Counts null entries too: after deleteRegisterHistory the list keeps its nulls until the
		// next read.
		return registerHistoryList.size();
	}
	//获取挂号纪录
	public RegisterHistory getRegisterHistory(int index)
	{
		// No range check, and the returned entry may be null right after a deletion.
		return registerHistoryList.get(index);
	}
	//删除各项挂号纪录
	public void deleteRegisterHistory(ArrayList<Integer> registerHistoryItemIndex)
	{
		// Setting entries to null instead of removing them keeps every other index pointing at the
		// same record while the loop runs. Example: deleting [1, 3] from [a, b, c, d, e] leaves
		// [a, null, c, null, e]. An index out of range throws IndexOutOfBoundsException.
		int count = registerHistoryItemIndex.size();
		for(int index = 0; index < count; index ++)
		{
			int itemIndex = registerHistoryItemIndex.get(index);
			registerHistoryList.set(itemIndex, null);
		}
		// A null name makes the first save below truncate the file and write the header. The saves
		// that follow append, since that first save sets the name again.
		registerHistoryFileName = null;
		count = registerHistoryList.size();
		for(int index = 0; index < count; index ++)
		{
			RegisterHistory record = registerHistoryList.get(index);
			// Null entries are passed on too. If the first entry is null it still creates the
			// header; otherwise nothing is written for it. The in-memory list keeps its nulls
			// until readRegisterHistory runs again.
			saveRegisterHistory(record);
		}
	}
	//删除所有挂号纪录
	public void deleteAllRegisterHistory()
	{
		// Clearing the name makes the save below open the file in MODE_PRIVATE, which truncates
		// it. The in-memory list is left as it is until the next read.
		registerHistoryFileName = null;
		// A null record leaves a file holding only the header.
		saveRegisterHistory(null);
	}
	//保存各个新闻点内容
	public boolean saveNewsDetailFile(String detailID, String content)
	{
		// The file takes the .xml suffix, but writeUTF stores a two-byte length followed by
		// modified UTF-8, which is the format readNewsDetailFile expects. Content longer than
		// 65535 encoded bytes makes writeUTF throw, and that is caught. The method returns true in
		// every case, including a null id, where nothing is written.
		if(detailID != null)
		{
			try
			{
				//创建文件内容
				FileOutputStream output = openFileOutput(detailID + ".xml", Context.MODE_PRIVATE);
				//将新闻内容写入内部存储中
				DataOutputStream dataOut1 = new DataOutputStream(output);
				dataOut1.writeUTF(content);
				// Closing the file stream is enough here, because DataOutputStream passes
				// writeUTF's bytes straight to it without buffering.
				output.close();
			}
			catch(Exception e)
			{
				e.getStackTrace();
			}
		}
		return true;
	}
	//获取各个新闻内容
	public String readNewsDetailFile(String detailID)
	{
		//从内部存储中读取新闻内容
		String content = "";
		// A null id yields the name "null.xml".
		String tempfileName = detailID + ".xml";
		String fileName[] = fileList();
		//判断文件是否存在
		for(int index = 0; index < fileName.length; index ++)
		{
			// The name is checked in fileList first, so a missing file returns "" without going
			// through openFileInput.
			if(!fileName[index].equals(tempfileName))
				continue;
			FileInputStream input = null;
			try
			{
				input = openFileInput(tempfileName);
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
			}
			if(input != null)
			{
				DataInputStream dis = new DataInputStream(input);
				try
				{
					// readUTF reverses saveNewsDetailFile's writeUTF. If the read fails, content
					// stays "".
					content = dis.readUTF();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					dis.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					input.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			// Exact names are unique in fileList, so the loop stops after handling the match.
			break;
		}
		return content;
	}
	//保存收藏
	public boolean saveFavorite(YGNewsFavorite record, boolean deleteAllRecord)
	{
		// With deleteAllRecord false, the favorites are reloaded from the file and a record
		// matching both id and category is refused with false before anything is written. With
		// true, both steps are skipped, which is what lets the rewrite in deleteFavorite run
		// without the list it is iterating being cleared by readFavorite.
		if(deleteAllRecord == false)
		{
			try
			{
				readFavorite();
				if(record != null)
				{
					//判断是否已经在列表中存在
					int count = newsFavoriteList.size();
					for(int index = 0; index < count; index ++)
					{
						YGNewsFavorite recordHistory = newsFavoriteList.get(index);
						// The single & evaluates both equals calls. An exception raised here, for
						// example from a null id, is swallowed by the catch below and the write
						// still goes ahead.
						if(recordHistory.getId().equals(record.getId()) & recordHistory.getCategory().equals(record.getCategory()))
							return false;
					}
				}
			}
			catch(Exception e)
			{
				e.getStackTrace();
			}
		}
		try
		{
			FileOutputStream output;
			// Same file handling as saveRegisterHistory: a null name means truncate and write the
			// header, and otherwise the record is appended.
			if(favoriteFileName == null)
			{
				favoriteFileName = "favorite.xml";
				output = openFileOutput(favoriteFileName, Context.MODE_PRIVATE);
				String fileHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r";
				output.write(fileHeader.getBytes());
			}
			else
			{
				output = openFileOutput(favoriteFileName, Context.MODE_APPEND);
			}
			//将纪录写入文本中
			if(record != null)
			{
				String recordString = "<item\r";
				// The nine attributes must stay in this order, because readFavorite picks them by
				// index 0 to 8. Values are escaped for XML. A null brief is written as "null" and
				// read back as an empty string.
				recordString += " id=\"" + escapeXml(record.getId()) + "\""; //ID
				recordString += " author=\"" + escapeXml(record.getAuthor()) + "\""; //作者
				recordString += " brief=\"" + escapeXml(record.getBrief()) + "\""; //简介
				recordString += " tags=\"" + escapeXml(record.getCategory()) + "\""; //分类
				recordString += " dateTime=\"" + escapeXml(record.getDate()) + "\""; //日期
				recordString += " smallImageUrl=\"" + escapeXml(record.getSmallImageUrl())+ "\""; //图片连接
				recordString += " ciryid=\"" + escapeXml(record.getCityId()) + "\""; // 城市ID
				recordString += " tagsName=\"" + escapeXml(record.getCategoryName()) + "\""; // 标签名称
				recordString += " fileName=\"" + escapeXml(record.getFileName()) + "\">" + escapeXml(record.getTitle()) + "</item>\r";
				output.write(recordString.getBytes());
			}
			// The new item is only written to the file. newsFavoriteList picks it up on the next
			// readFavorite.
			output.close();
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}
		return true;
	}
	//读取收藏
	public void readFavorite()
	{
		// Like readRegisterHistory, this replaces the list with what the file holds. A missing
		// file leaves the list empty.
		newsFavoriteList.clear();
		FileInputStream input;
		try
		{
			input = openFileInput(favoriteFileName);

			XmlPullParserFactory factory = null;
			try
			{
				factory = XmlPullParserFactory.newInstance();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			factory.setNamespaceAware(true);
			XmlPullParser xpp = null;
			try
			{
				xpp = factory.newPullParser();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				//获取xmlFile数据数据
				xpp.setInput(input, "UTF-8");
				//解析xmlFile数据数据
				int eventType = xpp.getEventType();
				YGNewsFavorite record = null;
				String tagName;
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					switch(eventType)
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						if(tagName.equalsIgnoreCase("item"))
						{
							record = new YGNewsFavorite();
							newsFavoriteList.add(record);
							record.setId(xpp.getAttributeValue(0));
							record.setAuthor(xpp.getAttributeValue(1));
							// Only brief gets the "null" to "" mapping. Every other field written
							// from a null value reads back as the text "null".
							if(xpp.getAttributeValue(2).equals("null"))
							{
								record.setBrief("");
							}
							else
							{
								record.setBrief(xpp.getAttributeValue(2));
							}
							record.setCategory(xpp.getAttributeValue(3));
							record.setDate(xpp.getAttributeValue(4));
							record.setSmallImageUrl(xpp.getAttributeValue(5));
							record.setCityId(xpp.getAttributeValue(6));
							record.setCategoryName(xpp.getAttributeValue(7));
							record.setFileName(xpp.getAttributeValue(8));
							// The title is read last because nextText moves the parser past the
							// start tag and its attributes.
							record.setTitle(xpp.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			input.close();
		}
		catch(Exception e)
		{
			e.getStackTrace();
		}
	}
	//获取收藏数量
	public int getFavoriteCount()
	{
		return newsFavoriteList.size();
	}
	//获取收藏
	public YGNewsFavorite getFavorite(int index)
	{
		return newsFavoriteList.get(index);
	}
	//删除各项纪录
	public void deleteFavorite(ArrayList<Integer> newsItemIndex)
	{
		// Same null-marking as deleteRegisterHistory, so the other indices stay valid while
		// selected entries are cleared.
		int count = newsItemIndex.size();
		for(int index = 0; index < count; index ++)
		{
			int itemIndex = newsItemIndex.get(index);
			newsFavoriteList.set(itemIndex, null);
		}
		favoriteFileName = null;
		count = newsFavoriteList.size();
		for(int index = 0; index < count; index ++)
		{
			YGNewsFavorite record = newsFavoriteList.get(index);
			// true skips the reload inside saveFavorite. Otherwise readFavorite would clear
			// newsFavoriteList partway through this loop. A null entry writes only the header if
			// it comes first, and nothing otherwise.
			saveFavorite(record, true);
		}
	}
	//删除所有收藏
	public void deleteAllFavorite()
	{
		// Leaves favorite.xml holding only the header. The in-memory list is untouched until
		// readFavorite runs.
		favoriteFileName = null;
		saveFavorite(null, true);
	}
	//获取城市号码
	public String getCityId()
	{
		return cityId;
	}
	//设置城市号码
	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}
	/**
	 * userName and userPoint are static, so a value set here is shared by every instance for the
	 * life of the process.
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	public String getUserName()
	{
		return this.userName;
	}
	public void setUserpoint(String userPoint)
	{
		this.userPoint = userPoint;
	}
	public String getUserPoint()
	{
		return this.userPoint;
	}
	//保存IMSI
	public void setImsi(String imsi)
	{
		// Nothing is stored on this object; the value goes into the static RequestHead.IMSI field.
		RequestHead.IMSI = imsi;
	}
	//加载用户等级信息
	public void loadUserGradeInfo()
	{
		//读取用户等级名称
		if(userGradeNameMap == null)
		{
			userGradeNameMap = new HashMap<String, String>();
			userGradeNameMap.put("0", "未登录");
			userGradeNameMap.put("1", "健康学前班生");
			userGradeNameMap.put("2", "保健小学生");
			userGradeNameMap.put("3", "保健初中生");
			userGradeNameMap.put("4", "保健高中生");
			userGradeNameMap.put("5", "养生大学生");
			userGradeNameMap.put("6", "养生研究生");
			userGradeNameMap.put("7", "养生博士生");
			userGradeNameMap.put("8", "养生博士后");
			userGradeNameMap.put("9", "养生研究员");
		}
		//读取用户等级大图
		if(userGradeUserImageMap == null)
		{
			userGradeUserImageMap = new HashMap<String, Integer>();
			userGradeUserImageMap.put("0", R.drawable.ico_user01_0);
			userGradeUserImageMap.put("1", R.drawable.ico_user01_1);
			userGradeUserImageMap.put("2", R.drawable.ico_user01_2);
			userGradeUserImageMap.put("3", R.drawable.ico_user01_3);
			userGradeUserImageMap.put("4", R.drawable.ico_user01_4);
			userGradeUserImageMap.put("5", R.drawable.ico_user01_5);
			userGradeUserImageMap.put("6", R.drawable.ico_user01_6);
			userGradeUserImageMap.put("7", R.drawable.ico_user01_7);
			userGradeUserImageMap.put("8", R.drawable.ico_user01_8);
			userGradeUserImageMap.put("9", R.drawable.ico_user01_9);
		}
		//读取用户等级风车图
		if(userGradeImageMap == null)
		{
			userGradeImageMap = new HashMap<String, Integer>();
			userGradeImageMap.put("0", R.drawable.ico_user_grade00);
			userGradeImageMap.put("1", R.drawable.ico_user_grade01);
			userGradeImageMap.put("2", R.drawable.ico_user_grade02);
			userGradeImageMap.put("3", R.drawable.ico_user_grade03);
			userGradeImageMap.put("4", R.drawable.ico_user_grade04);
			userGradeImageMap.put("5", R.drawable.ico_user_grade05);
			userGradeImageMap.put("6", R.drawable.ico_user_grade06);
			userGradeImageMap.put("7", R.drawable.ico_user_grade07);
			userGradeImageMap.put("8", R.drawable.ico_user_grade08);
			userGradeImageMap.put("9", R.drawable.ico_user_grade09);
		}
		//读取评论用户等级图片
		if(commentUserGradeImageMap == null)
		{
			commentUserGradeImageMap = new HashMap<String, Integer>();
			commentUserGradeImageMap.put("0", R.drawable.ico_user02_0);
			commentUserGradeImageMap.put("1", R.drawable.ico_user02_1);
			commentUserGradeImageMap.put("2", R.drawable.ico_user02_2);
			commentUserGradeImageMap.put("3", R.drawable.ico_user02_3);
			commentUserGradeImageMap.put("4", R.drawable.ico_user02_4);
			commentUserGradeImageMap.put("5", R.drawable.ico_user02_5);
			commentUserGradeImageMap.put("6", R.drawable.ico_user02_6);
			commentUserGradeImageMap.put("7", R.drawable.ico_user02_7);
			commentUserGradeImageMap.put("8", R.drawable.ico_user02_8);
			commentUserGradeImageMap.put("9", R.drawable.ico_user02_9);
		}
	}
	public int getCommentUserGradeImage(String grade)
	{
		// Falls back to the grade "0" image when the table has not been loaded or the grade is
		// unknown. Example: "12" gives ico_user02_0.
		if(commentUserGradeImageMap != null)
		{
			Integer gradeImage = commentUserGradeImageMap.get(grade);
			if(gradeImage != null)
			{
				return gradeImage;
			}
		}
		return R.drawable.ico_user02_0;
	}
	//拨打电话，多个号码以";"分隔时弹出选择框
	public boolean callPhone(final Context context, String phoneNumber)
	{
		// A null or empty number and an absent SIM each show a toast and return false. Any other
		// SIM state goes ahead. Once a dialog is shown or a call is attempted, the method returns
		// true even if startActivity throws.
		if(phoneNumber == null || phoneNumber.equals(""))
		{
			Toast.makeText(context, "无电话号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// TELEPHONY_SERVICE is the constant inherited from Context.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);
		switch(telephonyManager.getSimState())
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			Toast.makeText(context, "请插入SIM卡", Toast.LENGTH_SHORT).show();
			return false;
		}
		int startPos = 0;
		// Splits on ';'. Example: "A;B:123" gives the two entries "A" and "B:123". A trailing ';'
		// adds an empty final entry, as with "111;222;" giving "111", "222" and "".
		int endPos = phoneNumber.indexOf(";");
		if(endPos != -1)
		{
			ArrayList<String> phoneNumList = new ArrayList<String>();
			while(endPos != -1)
			{
				String tempPhoneNumber = phoneNumber.substring(startPos, endPos);
				phoneNumList.add(tempPhoneNumber);
				startPos = endPos + 1;
				endPos = phoneNumber.indexOf(";", startPos);
			}
			String tempPhoneNumber = phoneNumber.substring(startPos);
			phoneNumList.add(tempPhoneNumber);
			int itemCount = phoneNumList.size();
			// The entries are copied into a final array so the click listener can index them with
			// which.
			final String[] phoneNum = new String[itemCount];
			for(int i = 0; i < itemCount; i ++)
				phoneNum[i] = phoneNumList.get(i);
			// The dialog is built on the passed context, so that context must be able to host a
			// dialog, such as an Activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("选择电话");
			builder.setItems(phoneNum, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					try
					{
						String tel = phoneNum[which];
						// Only the text after the first ':' is dialled. Example: "B:123" dials
						// 123, and an entry with no colon is dialled as it is.
						int colonPos = tel.indexOf(":");
						if(colonPos != -1)
							tel = tel.substring(colonPos + 1);
						// ACTION_CALL places the call directly and needs the CALL_PHONE
						// permission. A SecurityException from startActivity is caught below like
						// any other failure.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						context.startActivity(intent);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
			builder.show();
		}
		else
		{
			try
			{
				// Single number: the same colon stripping as the dialog path, without asking the
				// user to choose.
				int colonPos = phoneNumber.indexOf(":");
				if(colonPos != -1)
					phoneNumber = phoneNumber.substring(colonPos + 1);
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				context.startActivity(intent);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}
	//设置天气图片
	public void setWeatherImage()
	{
		// Each table is filled in a local map and assigned to its field only when complete.
		// Weather codes are the strings "10" to "41", and the image and name tables share those
		// keys.
		HashMap<String, Integer> weatherImage;
		if(weatherImageMap == null)
		{
			weatherImage = new HashMap<String, Integer>();
			weatherImage.put("10", R.drawable.ico_weather_ld10);
			weatherImage.put("11", R.drawable.ico_weather_ld11);
			weatherImage.put("12", R.drawable.ico_weather_ld12);
			weatherImage.put("13", R.drawable.ico_weather_ld13);
			weatherImage.put("14", R.drawable.ico_weather_ld14);
			weatherImage.put("15", R.drawable.ico_weather_ld15);
			weatherImage.put("16", R.drawable.ico_weather_ld16);
			weatherImage.put("17", R.drawable.ico_weather_ld17);
			weatherImage.put("18", R.drawable.ico_weather_ld18);
			weatherImage.put("19", R.drawable.ico_weather_ld19);
			weatherImage.put("20", R.drawable.ico_weather_ld20);
			weatherImage.put("21", R.drawable.ico_weather_ld21);
			weatherImage.put("22", R.drawable.ico_weather_ld22);
			weatherImage.put("23", R.drawable.ico_weather_ld23);
			weatherImage.put("24", R.drawable.ico_weather_ld24);
			weatherImage.put("25", R.drawable.ico_weather_ld25);
			weatherImage.put("26", R.drawable.ico_weather_ld26);
			weatherImage.put("27", R.drawable.ico_weather_ld27);
			weatherImage.put("28", R.drawable.ico_weather_ld28);
			weatherImage.put("29", R.drawable.ico_weather_ld29);
			weatherImage.put("30", R.drawable.ico_weather_ld30);
			weatherImage.put("31", R.drawable.ico_weather_ld31);
			weatherImage.put("32", R.drawable.ico_weather_ld32);
			weatherImage.put("33", R.drawable.ico_weather_ld33);
			weatherImage.put("34", R.drawable.ico_weather_ld34);
			weatherImage.put("35", R.drawable.ico_weather_ld35);
			weatherImage.put("36", R.drawable.ico_weather_ld36);
			weatherImage.put("37", R.drawable.ico_weather_ld37);
			weatherImage.put("38", R.drawable.ico_weather_ld38);
			weatherImage.put("39", R.drawable.ico_weather_ld39);
			weatherImage.put("40", R.drawable.ico_weather_ld40);
			weatherImage.put("41", R.drawable.ico_weather_ld41);
			weatherImageMap = weatherImage;
		}
		if(weatherNameMap == null)
		{
			HashMap<String, String> weatherName = new HashMap<String, String>();
			weatherName.put("10", "晴");
			weatherName.put("11", "多云");
			weatherName.put("12", "阴");
			weatherName.put("13", "阵雨");
			weatherName.put("14", "雷阵雨");
			weatherName.put("15", "雷阵雨伴有冰雹");
			weatherName.put("16", "雨夹雪");
			weatherName.put("17", "小雨");
			weatherName.put("18", "中雨");
			weatherName.put("19", "大雨");
			weatherName.put("20", "暴雨");
			weatherName.put("21", "大暴雨");
			weatherName.put("22", "特大暴雨");
			weatherName.put("23", "阵雪");
			weatherName.put("24", "小雪");
			weatherName.put("25", "中雪");
			weatherName.put("26", "大雪");
			weatherName.put("27", "暴雪");
			weatherName.put("28", "雾");
			weatherName.put("29", "冻雨");
			weatherName.put("30", "沙尘暴");
			weatherName.put("31", "小到中雨");
			weatherName.put("32", "中到大雨");
			weatherName.put("33", "大到暴雨");
			weatherName.put("34", "暴到大暴雨");
			weatherName.put("35", "大暴到特大暴雨");
			weatherName.put("36", "小到中雪");
			weatherName.put("37", "中到大雪");
			weatherName.put("38", "大到暴雪");
			weatherName.put("39", "浮尘");
			weatherName.put("40", "扬沙");
			weatherName.put("41", "强沙尘暴");
			weatherNameMap = weatherName;
		}
		if(weekNameMap == null)
		{
			HashMap<Integer, String> weekName = new HashMap<Integer, String>();
			// Both 0 and 7 map to 星期六, and 1 through 6 run from 星期日 to 星期五. Values numbered as
			// Calendar.DAY_OF_WEEK numbers days (1 Sunday, 7 Saturday) therefore map directly.
			weekName.put(0, "星期六");
			weekName.put(1, "星期日");
			weekName.put(2, "星期一");
			weekName.put(3, "星期二");
			weekName.put(4, "星期三");
			weekName.put(5, "星期四");
			weekName.put(6, "星期五");
			weekName.put(7, "星期六");
			weekNameMap = weekName;
		}
	}
	//获取天气图片
	public int getWeatherImage(String weatherImageID)
	{
		// Returns 0 only while the table is unbuilt. Once it is built, an unknown code yields a
		// null Integer, and unboxing it to int throws NullPointerException.
		if(weatherImageMap != null)
		{
			return weatherImageMap.get(weatherImageID);
		}
		else
		{
			return 0;
		}
	}
	//获取天气名称
	public String getWeatherName(String weatherNameID)
	{
		if(weatherNameMap != null)
		{
			// Unknown code or an unbuilt table both give null.
			return weatherNameMap.get(weatherNameID);
		}
		else
		{
			return null;
		}
	}
	//获取星期名称
	public String getWeekName(Integer index)
	{
		if(weekNameMap != null)
		{
			return weekNameMap.get(index);
		}
		else
		{
			return null;
		}
	}
	//设置网络错误
	public void setNetworkErrorMap()
	{
		// Keys are exact strings, including the leading minus on negative codes. Example: "-20010"
		// finds an entry but "20010" returns null from getNetworkErrorMap.
		if(networkErrorMap == null)
		{
			networkErrorMap = new HashMap<String, String>();
			networkErrorMap.put("0000", "请求成功服务");
			networkErrorMap.put("1001", "交易超时");
			networkErrorMap.put("1002", "报文XML格式错误");
			networkErrorMap.put("1003", "报头Message Header格式错误");
			networkErrorMap.put("1004", "报体Service Content格式错误");
			networkErrorMap.put("1005", "其他错误");
			networkErrorMap.put("1006", "格式错误");
			networkErrorMap.put("1009", "未识别的错误码");
			networkErrorMap.put("-20007", "帐号名已存在");
			networkErrorMap.put("-20008", "用户名或密码错误, 登陆失败");
			networkErrorMap.put("-20009", "下载健康专栏资讯失败");
			networkErrorMap.put("-20010", "无天气预报数据");
			networkErrorMap.put("-20011", "当前区域无医院数据信息");
			networkErrorMap.put("-20012", "当前医院无科室数据信息");
			networkErrorMap.put("-20013", "当前科室无医生数据信息");
			networkErrorMap.put("-20014", "获取今日专题时数据为空");
			networkErrorMap.put("-70000", "网络连接失败");
		}
	}
	//获取网络错误
	public String getNetworkErrorMap(String error_code)
	{
		if(networkErrorMap != null)
		{
			return networkErrorMap.get(error_code);
		}
		return null;
	}
	//加载城市列表
	public void loadWeatherCity(InputStream xmlFile)
	{
		// The list is assigned before parsing starts, so a parse that fails partway leaves a
		// partial list that later calls will not rebuild.
		if(weatherCityList == null)
		{
			weatherCityList = new ArrayList<YGWeatherProvince>();
			// The municipality group is filled by hand and placed first. Its four name and id
			// pairs are the ones parseAreaCodeXML puts into cityNum.
			YGWeatherProvince municipalityGroup = new YGWeatherProvince();
			municipalityGroup.setName("直辖市");
			weatherCityList.add(municipalityGroup);
			YGWeatherCity item = new YGWeatherCity();
			item.setName("北京市");
			item.setId("10010000");
			municipalityGroup.addWeatherCity(item);
			item = new YGWeatherCity();
			item.setName("上海市");
			item.setId("18010000");
			municipalityGroup.addWeatherCity(item);
			item = new YGWeatherCity();
			item.setName("天津市");
			item.setId("11010000");
			municipalityGroup.addWeatherCity(item);
			item = new YGWeatherCity();
			item.setName("重庆市");
			item.setId("31010000");
			municipalityGroup.addWeatherCity(item);
			XmlPullParserFactory factory = null;
			try
			{
				factory = XmlPullParserFactory.newInstance();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			factory.setNamespaceAware(true);
			XmlPullParser xpp = null;
			try
			{
				xpp = factory.newPullParser();
			}
			catch(XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				//获取xmlFile数据数据
				xpp.setInput(xmlFile, "UTF-8");
				//解析xmlFile数据数据
				int eventType = xpp.getEventType();
				String tagName;
				// Starting at the municipality group means any city tag that appears before the
				// first accepted prov is added to that group.
				YGWeatherProvince province = municipalityGroup;
				boolean available = true;
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					switch(eventType)
					{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						if(tagName.equalsIgnoreCase("prov"))
						{
							available = true;
							// The province name is taken from the second attribute by position. A
							// municipality sets available to false, and this break leaves only the
							// switch, so its city tags are skipped instead of duplicating the
							// hand-added entries.
							String provinceName = xpp.getAttributeValue(1);
							//判断是否为直辖市
							if(provinceName.equals("北京市") || provinceName.equals("上海市") || provinceName.equals("天津市") || provinceName.equals("重庆市"))
							{
								available = false;
								break;
							}
							province = new YGWeatherProvince();
							province.setName(provinceName);
							weatherCityList.add(province);
						}
						else if(tagName.equalsIgnoreCase("city"))
						{
							if(available == false)
								break;
							// The city id is the first attribute by position and the name is the
							// element text. nextText leaves the parser on the END_TAG.
							String id = xpp.getAttributeValue(0);
							String name = xpp.nextText();
							YGWeatherCity city = new YGWeatherCity();
							city.setName(name);
							city.setId(id);
							province.addWeatherCity(city);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}
				xmlFile.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	//获取城市中Province数量
	public int getWeatherProvinceCount()
	{
		// Zero until loadWeatherCity has run.
		if(weatherCityList != null)
		{
			return weatherCityList.size();
		}
		else
		{
			return 0;
		}
	}
	//获取城市中Province
	public YGWeatherProvince getWeatherProvince(int index)
	{
		if(weatherCityList != null)
		{
			// No range check; an index outside the list throws IndexOutOfBoundsException.
			return weatherCityList.get(index);
		}
		else
		{
			return null;
		}
	}
	//注销用户
	public void Logout()
	{
		// Saving empty strings means the stored credentials, and the fields read by the getters
		// below, are "" after logout.
		userInfoData.Logout();
		//清理缓存中的用户名和密码
		saveLoginUserInfo("", "");
	}
	//保存登录用户的用户名和密码
	public void saveLoginUserInfo(String loginName, String loginPassword)
	{
		// commit writes synchronously before the in-memory fields are updated.
		SharedPreferences mShared = getSharedPreferences("loginFileName", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString("KEY_NAME", loginName);
		editor.putString("KEY_PASSWORD", loginPassword);
		editor.commit();
		this.loginName = loginName;
		this.loginPassword = loginPassword;
	}
	//加载用户信息
	public void loadLoginInfo()
	{
		// The getters return "" until this method or saveLoginUserInfo has run, and missing keys
		// also load as "".
		SharedPreferences mShared = getSharedPreferences("loginFileName", Context.MODE_PRIVATE);
		loginName = mShared.getString("KEY_NAME", "");
		loginPassword = mShared.getString("KEY_PASSWORD", "");
	}
	public String getLoginUserName()
	{
		return loginName;
	}
	public String getLoginUserPassword()
	{
		return loginPassword;
	}
	//获取软件的更新数据
	public YGSoftwareUpdate getSoftwareUpdate()
	{
		return softwareUpdate;
	}
	//保存定时时间
	public void saveSettingTime(String hour, String minute)
	{
		// Stored as given, with no check on range or format.
		SharedPreferences mShared = getSharedPreferences("settingTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mShared.edit();
		editor.putString("KEY_HOUR", hour);
		editor.putString("KEY_MINUTE", minute);
		editor.commit();
	}
	//加载定时时间
	public void loadSettingTime()
	{
		SharedPreferences mShared = getSharedPreferences("settingTime", Context.MODE_PRIVATE);
		// When no hour has been saved, getString returns the "" default, and RequestHead gets 09
		// and 00. Otherwise both stored strings are copied, and the minute is "" if only the hour
		// was ever saved.
		if(mShared.getString("KEY_HOUR", "").equals(null) | mShared.getString("KEY_HOUR", "").equals(""))
		{
			RequestHead.SEETING_HOUR = "09";
			RequestHead.SEETING_MINUTE = "00";
		}
		else
		{
			RequestHead.SEETING_HOUR = mShared.getString("KEY_HOUR", "");
			RequestHead.SEETING_MINUTE = mShared.getString("KEY_MINUTE", "");
		}
	}
	/**************************************************************************
	|					protected部分
	**************************************************************************/
	//新闻分类
	protected static ArrayList<NewsCategoryType> newsCategoryTypeList = new ArrayList<NewsCategoryType>();
	//新闻类别
	protected static ArrayList<YGNewsCategory> newsCategoryList = new ArrayList<YGNewsCategory>();
	/**************************************************************************
	|					private部分
	**************************************************************************/
	//用户信息
	private YGUserInfo userInfoData = new YGUserInfo();
	//选中的新闻类别ID
	private String categoryType_1;
	/**
	 * Like categoryType_1, these start null and change only through their setters; no other method
	 * here reads them.
	 */
	private String categoryType_2;
	private String categoryType_3;
	private String categoryType_4;
	private String categoryType_5;
	private String categoryType_6;
	//天气数据
	private YGWeather weather = new YGWeather();
	//健康专题
	private YGHealthSpecial healthSpecial = new YGHealthSpecial();
	//每日资讯
	private YGDailyNews dailyNews = new YGDailyNews();
	//用户评论
	private YGUserComment userComment = new YGUserComment();
	//提交用户留言
	private YGCommitComment commintComment = new YGCommitComment();
	//区域号码集合，包含区域名称及其对应的区域码，如北京--10010000
	private HashMap<String, String> cityNum = new HashMap<String, String>();
	//区域管理集合
	private ArrayList<YGArea> areaList = new ArrayList<YGArea>();
	//城市列表
	private ArrayList<YGWeatherProvince> weatherCityList = null;
	//科室分类
	private HashMap<String, YGDepartmentClass> departmentClassMap = new HashMap<String, YGDepartmentClass>();
	//医生职务名称
	private HashMap<String, String> doctorPosition = new HashMap<String, String>();
	//医院等级名称
	private HashMap<String, String> hospitalLevel = new HashMap<String, String>();
	//离线时更新状态
	private YGCurrentInfo currentInfo = new YGCurrentInfo();
	//挂号历史纪录保存文件名称
	private String registerHistoryFileName = "registerHistory.xml";
	//挂号历史纪录存储
	private ArrayList<RegisterHistory> registerHistoryList = new ArrayList<RegisterHistory>();
	//新闻收藏历史纪录存储
	private ArrayList<YGNewsFavorite> newsFavoriteList = new ArrayList<YGNewsFavorite>();
	//新闻收藏文件名称
	private String favoriteFileName = "favorite.xml";
	//区域信息--城市id
	private String cityId;
	//用户名
	private static String userName;
	//用户积分
	private static String userPoint;
	//新闻图片是否以下载标志
	private boolean download_image_status;
	/**************************************************************************
	|					static部分
	**************************************************************************/
	//保存应用的IP
	protected static String requestIp = "http://api.example:8080/hogs/RecvData";
	//GET／POST
	protected static String requestMethod = "POST";
	//用户等级名称
	protected static HashMap<String, String> userGradeNameMap = null;
	//用户等级头像图片
	protected static HashMap<String, Integer> userGradeUserImageMap = null;
	//用户等级评论风车
	protected static HashMap<String, Integer> userGradeImageMap = null;
	//提交评论时显示用户评论等级图片
	protected static HashMap<String, Integer> commentUserGradeImageMap = null;
	//天气图片存储
	private HashMap<String, Integer> weatherImageMap = null;
	//天气名称
	private HashMap<String, String> weatherNameMap = null;
	//网络错误
	private HashMap<String, String> networkErrorMap = null;
	//星期名称
	private HashMap<Integer, String> weekNameMap = null;
	//登录用户姓名及密码
	private String loginName = "";
	/**
	 * Holds whatever loadLoginInfo or saveLoginUserInfo last put in the loginFileName preferences.
	 */
	private String loginPassword = "";
	//更新软件信息
	private YGSoftwareUpdate softwareUpdate = new YGSoftwareUpdate();
}
