/*
 * Holds the preference key and the two values that record how the user logged in.
 */
package com.talsalio.xiucaiwang.global;

/**
 * 登录方式：UIUtils中键LOGINTYPE的值为SMS（短信登录）或TENCENT（QQ/微信登录）
 */
public class LoginType {

    public static final String LOGINTYPE = "login_type";
    public static final String SMS = "sms";
    public static final String TENCENT = "tencent";
}
