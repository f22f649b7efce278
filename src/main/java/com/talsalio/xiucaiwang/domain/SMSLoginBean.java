/*
 * Wraps an SMS login reply; data holds login_type and a BaseLoginBean in login_data.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 短信登陆的实体类
 * 
 * 
 */
public class SMSLoginBean {
	public String message;
	public int status;
	public SMSLoginResultBean data;

	public class SMSLoginResultBean {
		public String login_type;
		public BaseLoginBean login_data; // 短信登录或直接登录都会有的一个完整的登录信息表的元素
	}
}
