/*
 * Exposes a single int flag under data. Being an int, it reads 0 when absent, so a missing flag
 * looks the same as 0.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 检查是否在其他设备登录
 */
public class CheckLogin {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_other_login;

        public int getIs_other_login() {
            return is_other_login;
        }
    }
}
