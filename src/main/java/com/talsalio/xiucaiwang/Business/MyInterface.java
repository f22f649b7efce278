package com.talsalio.xiucaiwang.Business;

/**
 * 实现分享接口
 */
public interface MyInterface {

    /**
     * 分享接口
     */
    void share();
}
