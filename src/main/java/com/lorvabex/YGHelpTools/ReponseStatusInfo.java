/*
 * Collects response status constants: the success marker for the rspt field, and integer rspc
 * codes split into protocol-level errors and user-account errors.
 */
package com.lorvabex.YGHelpTools;

public class ReponseStatusInfo {

	/**
	 * The fallback reply that Network builds when no response arrives puts 01 in rspt, so it never
	 * matches this success marker.
	 */
	public static final String REPONSE_OK = "00";// 响应的成功标识
	/*
	 * 响应包内rspc错误码
	 */
	public static final int OVERTIME = 1001;// 超时
	public static final int REQUEST_XML_ERROR = 1002;// 请求xml格式错误
	public static final int MESSAGE_HEADER_ERROR = 1003;// 请求的消息头错误
	public static final int SERVICE_CONTENT_ERROR = 1004;// 请求的业务内容错误
	public static final int OTHER_ERROR = 1005;// 其他错误
	public static final int FORMAT_ERROR = 1006; // 字段格式错误
	public static final int AUTHENTICATION_ERROR = 1007; // 鉴权不通过
	public static final int PRODUCT_ID_NO_EXIST = 1008;// 产品ID不存在
	public static final int NOT_KNOW_ERROR = 1009;// 未知错误
	/*
	 * 用户相关错误码
	 */
	public static final int INVALID_USER_OR_PASSWORD = -20000;// 无效用户或密码
	public static final int USER_NO_EXIST = -20001;// 用户不存在
	public static final int PASSWORD_SURPASS_20  = -20002;// 密码超过20位
	public static final int DISABLE_USER = -20003;// 禁用用户
	public static final int CANCEL_USER = -20004;// 注销用户
	public static final int ACTIVE_USER = -20005;// 激活用户
	public static final int INVALID_USER_STATUS = -20006;// 无效用户状态
	public static final int USER_EXIST = -20007;// 用户已经存在
	public static final int INVALID_USER = -20008;// 无效用户
	public static final int USER_USE_STATUS_NOT_DELETE = -20009;// 用户使用状态不允许删除
}
