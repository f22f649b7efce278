/*
 * Keeps status, message and an untyped data value. getData returns Object, so callers must test
 * its runtime type before casting. status reads 0 if absent.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 所有接口的通用返回，data可能是对象、数组、字符串或数字
 */
public class CommonResult {

    private int status;
    private String message;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
