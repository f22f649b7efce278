/*
 * Holds an SMS code reply whose data is a plain string.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 短信登陆第二步,获取验证码
 * 
 * 
 */
public class GgetSmsValidateCodeTwo {
	public String message;
	public String data;
	public int status;
}
