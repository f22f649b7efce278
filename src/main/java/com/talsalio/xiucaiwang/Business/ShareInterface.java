package com.talsalio.xiucaiwang.Business;

/**
 * 实现分享接口
 */
public interface ShareInterface {

    /**
     * 分享接口
     * @param shareurl
     */
    void share(String shareurl);
}
