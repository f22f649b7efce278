/*
 * Keeps the signed-in user's profile and the service contact details as static get/set pairs over
 * MySharedPreferences, so callers share one store without an instance. Getters fall back to "" for
 * strings and 0 for ints when a key is unset. Several keys are spelled differently from their
 * methods, so any code that reads the store directly must use the key strings shown here.
 * clearUserData writes these defaults back to all eighteen keys.
 */
package com.talsalio.xiucaiwang.Business;

import com.talsalio.xiucaiwang.tool.MySharedPreferences;

/**
 * 用户配置数据
 */
public class UserData {
    /**
     * 用户Token
     */
    public static String getToken() {
        // Sent as the token parameter of the key request in DownloadManager. QuitUser and
        // clearUserData both reset it to "", which is also the value returned when it is unset.
        return MySharedPreferences.getString("token", "");
    }

    public static void setToken(String token) {
        MySharedPreferences.putString("token", token);
    }

    /**
     * 用户id
     */
    public static String getMember_Id() {
        return MySharedPreferences.getString("member_id", "");
    }

    public static void setMember_Id(String member_id) {
        MySharedPreferences.putString("member_id", member_id);
    }

    /**
     * 是否为会员
     */
    public static String getIsVip() {
        return MySharedPreferences.getString("is_vip", "");
    }

    public static void setIsVip(String is_vip) {
        MySharedPreferences.putString("is_vip", is_vip);
    }

    /**
     * 用户名称/昵称
     */
    public static String getUserName() {
        // Stored under UserName, capitalised unlike token or member_id.
        return MySharedPreferences.getString("UserName", "");
    }

    public static void setUserName(String name) {
        MySharedPreferences.putString("UserName", name);
    }

    /**
     * 绑定手机
     */
    public static String getPhone() {
        // The key is CellPhone, not Phone.
        return MySharedPreferences.getString("CellPhone", "");
    }

    public static void setPhone(String phone) {
        MySharedPreferences.putString("CellPhone", phone);
    }

    /**
     * 绑定邮箱
     */
    public static String getEmail() {
        return MySharedPreferences.getString("Email", "");
    }

    public static void setEmail(String Email) {
        MySharedPreferences.putString("Email", Email);
    }

    /**
     * 性别
     */
    public static String getGender() {
        return MySharedPreferences.getString("Gender", "");
    }

    public static void setGender(String gender) {
        MySharedPreferences.putString("Gender", gender);
    }

    /**
     * 头像URL
     */
    public static String getAvatar() {
        return MySharedPreferences.getString("Avatar", "");
    }

    public static void setAvatar(String avatar) {
        MySharedPreferences.putString("Avatar", avatar);
    }

    /**
     * 是否激活
     */
    public static int getIs_Activate() {
        // Gives 0 when unset or after clearUserData, while QuitUser writes 1, so the two sign-out
        // paths leave different values.
        return MySharedPreferences.getInt("IsActivate", 0);
    }

    public static void setIs_Activate(int Is_Activate) {
        MySharedPreferences.putInt("IsActivate", Is_Activate);
    }

    /**
     * vip过期时间
     */
    public static String getVipExpireTime() {
        // VipTime appends " 23:59:59" to this value, so it is expected in yyyy-MM-dd form.
        return MySharedPreferences.getString("VipExpireTime", "");
    }

    public static void setVipExpireTime(String VipExpireTime) {
        MySharedPreferences.putString("VipExpireTime", VipExpireTime);
    }
    /**
     * 是否为第三方登陆的用户
     */
    public static int getIsOtherLogin() {
        // Defaults to 0, and both sign-out paths write 0 back.
        return MySharedPreferences.getInt("IsOtherLogin", 0);
    }

    public static void setIsOtherLogin(int IsOtherLogin) {
        MySharedPreferences.putInt("IsOtherLogin", IsOtherLogin);
    }
    /**
     * 用户公司
     */
    public static String getUserGongsi() {
        // The getter is spelled getUserGongsi and the setter setUserGongSi; both use the key
        // UserGongSi.
        return MySharedPreferences.getString("UserGongSi", "");
    }

    public static void setUserGongSi(String gongsi) {
        MySharedPreferences.putString("UserGongSi", gongsi);
    }
    /**
     * 用户职位
     */
    public static String getUserZhiWei() {
        return MySharedPreferences.getString("UserZhiWei", "");
    }

    public static void setUserZhiWei( String zhiwei) {
        MySharedPreferences.putString("UserZhiWei", zhiwei);
    }
    /**
     * 用户行业
     */
    public static String getUserHangYe() {
        return MySharedPreferences.getString("UserHangYe", "");
    }

    public static void setUserHangYe( String hangye) {
        MySharedPreferences.putString("UserHangYe", hangye);
    }
    /**
     * 用户兴趣
     */
    public static String getUserXingQu() {
        return MySharedPreferences.getString("UserXingQu", "");
    }

    public static void setUserXingQu( String XingQu) {
        MySharedPreferences.putString("UserXingQu", XingQu);
    }
    /**
     * 服务电话
     */
    public static String getServicePhone() {
        // The service contact values sit in the same store. clearUserData wipes them too, but
        // QuitUser leaves them.
        return MySharedPreferences.getString("ServicePhone", "");
    }

    public static void setServicePhone( String servicephone) {
        MySharedPreferences.putString("ServicePhone", servicephone);
    }
    /**
     * qq服务
     */
    public static String getServiceQQ() {
        return MySharedPreferences.getString("ServiceQQ", "");
    }

    public static void setServiceQQ( String qq) {
        MySharedPreferences.putString("ServiceQQ", qq);
    }
    /**
     * 服务URL
     */
    public static String getServiceURL() {
        return MySharedPreferences.getString("ServiceURL", "");
    }

    public static void setServiceURL( String serviceurl) {
        MySharedPreferences.putString("ServiceURL", serviceurl);
    }
    /**
     * 清空userData
     */
    public static void clearUserData() {

        // Writes each getter's default instead of removing the keys, so afterwards every getter
        // returns what it would for an unset key.
        MySharedPreferences.putString("Email", "");
        MySharedPreferences.putString("token", "");
        MySharedPreferences.putString("Gender", "");
        MySharedPreferences.putString("is_vip", "");
        MySharedPreferences.putString("Avatar", "");
        MySharedPreferences.putInt("IsActivate", 0);
        MySharedPreferences.putInt("IsOtherLogin", 0);
        MySharedPreferences.putString("UserName", "");
        MySharedPreferences.putString("ServiceQQ", "");
        MySharedPreferences.putString("member_id", "");
        MySharedPreferences.putString("ServiceURL", "");
        MySharedPreferences.putString("CellPhone", "");
        MySharedPreferences.putString("UserGongSi","");
        MySharedPreferences.putString("UserZhiWei","");
        MySharedPreferences.putString("UserHangYe","");
        MySharedPreferences.putString("UserXingQu","");
        MySharedPreferences.putString("ServicePhone", "");
        MySharedPreferences.putString("VipExpireTime", "");
    }
}
