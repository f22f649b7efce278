/*
 * Plain holder of eight public String fields written and read directly, with no accessors; each is
 * null until assigned.
 */
package com.talsalio.xiucaiwang.domain;

public class WechatBindParamBean {

    public String headimgurl;
    public String unionid;
    public String sex;
    public String nickname;
    public String openid;
    public String country;
    public String province;
    public String city;
}
