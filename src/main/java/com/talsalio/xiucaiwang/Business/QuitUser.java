/*
 * Logs out by resetting nine UserData preferences; unlike clearUserData it sets IsActivate to 1
 * and keeps member_id, gender and the service fields.
 */
package com.talsalio.xiucaiwang.Business;

/**
 * 用户退出操作
 */
public class QuitUser {

    /**
     * 退出操作
     */
    public static void quit() {
        UserData.setToken("");
        UserData.setUserName("");
        UserData.setPhone("");
        UserData.setEmail("");
        UserData.setAvatar("");
        UserData.setIsVip("");
        UserData.setIs_Activate(1);
        UserData.setVipExpireTime("");
        UserData.setIsOtherLogin(0);
    }
}
