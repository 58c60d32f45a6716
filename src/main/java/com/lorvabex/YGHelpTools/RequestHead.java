/*
 * Holds mutable static globals shared across the app: packet header fields, product ids, the
 * chosen weather city and screen metrics. These keep their defaults until other code assigns them;
 * Network overwrites PTI with the current time before each post.
 */
package com.lorvabex.YGHelpTools;

/*
 * 全局基本参数
 */
public class RequestHead {
	public static final String MY_LOCATION = "com.lorvabex.YGHelpTools.LOCATION";
	public static final String MY_ACTION = "com.lorvabex.YGHelpTools.TEST";

	/*
	 * 包头基本配置字段
	 * PTI包发起时间
	 * TID终端代码
	 * VT版本类型
	 * IMSI用户签名
	 * PHONE_MODEL手机型号
	 * PHONE_METRICS手机分辨率
	 * AreaID区域ID
	 */
	public static String PTI = "20110818080808";
	public static String TID = "123456789012345678901";
	public static String VT = "1";
	public static String IMSI = "999999999999999";
	public static String PHONE_MODEL = "";
	public static String PHONE_METRICS = "";
	public static String AREA_ID = "99999999";
	/*
	 * PID(Product ID)产品ID
	 * CID(Company ID)公司ID
	 * VERSION_ID版本标识
	 */
	public static String PID = "100001";
	public static String CID = "100003";
	public static String VERSION_ID = "1.5.33.1980";

	/*
	 * 天气城市信息
	 */
	public static String WEATHER_CITY_ID = "10010000";
	public static String WEATHER_CITY_NAME = "北京";
	public static String SEETING_HOUR = "09";
	public static String SEETING_MINUTE = "00";


	/*
	 * 屏幕尺寸数据：宽、高、密度
	 */
	public static int WINDOWS_WIDTH = 320;// 宽度
	/**
	 * weatherChangeCity sizes its list as this height minus 69 times WINDOWS_DENSITY, so with
	 * these defaults the list is 411 pixels tall.
	 */
	public static int WINDOWS_HEIGHT = 480 ;// 高度
	public static float WINDOWS_DENSITY = 1.0F;// 密度
	public static int WINDOWS_REMIND = 118;
	
	public static final String NO_NETWORK_CONNECT = "没有网络,请检查网络连接";
	public static final String NO_NETWORK_WAIT = "正在加载，请稍候...";
}
