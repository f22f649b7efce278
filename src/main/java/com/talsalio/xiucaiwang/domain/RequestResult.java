/*
 * A generic read-only response envelope: an int status, a message and a payload whose type T is
 * fixed at each use.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 通用返回，data的类型由调用处指定
 */
public class RequestResult<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
