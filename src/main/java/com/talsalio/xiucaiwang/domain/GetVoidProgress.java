/*
 * Holds a single int under data. An absent value reads as 0, the same as a real 0.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 视频播放进度
 */
public class GetVoidProgress {

    private int data;

    public int getData() {
        return data;
    }
}
