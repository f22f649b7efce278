/*
 * Holds a response whose data is a plain string, returned as is by getData and null if absent.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 注册时检查手机号，data为字符串
 */
public class CheckAccountBean {

    private String data;

    public String getData() {
        return data;
    }
}
