/*
 * Holds the login fields shared by LoginBean and the SMS login result, with its flags kept as
 * ints.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 登陆类型父类(短信登陆和用户名登陆共用)
 * 
 * 
 */
public class BaseLoginBean {
	public String member_id;
	public String token;
	public String username;
	public String avatar;
	public String play_key;
	public int is_activate;
	public int is_other_login;
	public String vip_expire_time;
	public int is_vip;

}
