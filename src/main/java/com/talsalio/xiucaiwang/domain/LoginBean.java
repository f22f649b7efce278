/*
 * Wraps a username login reply whose data is a BaseLoginBean.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 用户名登陆的返回实体(userLogin.json)
 * 
 * 
 */
public class LoginBean {
	public String message;
	public int status;
	public BaseLoginBean data;
}
