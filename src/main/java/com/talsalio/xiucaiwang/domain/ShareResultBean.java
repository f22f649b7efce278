/*
 * Holds vip_expire_time, reachable both as a public field and through its getter and setter.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 分享
 */
public class ShareResultBean {

    public String vip_expire_time;

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }
}
