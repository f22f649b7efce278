/*
 * Public string fields holding two account identifiers plus nickname, gender, location and an
 * avatar URL.
 */
package com.talsalio.xiucaiwang.domain;

public class QQBindParamBean {
   public String unionid;
   public String openid;
   public String nickname;
   public String gender;
   public String province;
   public String city;
   public String country;
   public String figureurl_qq_2;
}
