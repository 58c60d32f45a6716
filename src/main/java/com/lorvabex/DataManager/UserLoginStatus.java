/*
 * Integer result codes for a login attempt; the values run from 2 to 5, with 5 meaning success.
 */
package com.lorvabex.DataManager;

public class UserLoginStatus
{	
	public static final int LOGIN_USER_ERROR = 2;//用户不存在	
	public static final int LOGIN_PASSWORD_ERROR = 3;//密码错误
	public static final int LOGIN_EMAIL_ERROR = 4;//邮箱没有认证
	public static final int LOGIN_OK = 5;//用户name、密码正确
}
