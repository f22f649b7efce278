/*
 * Mutable record for one chapter download: identity, key and iv strings and course display data
 * copied from the caller, a storage path built from video_id, and fields for the live state,
 * progress and size. The static factory fills every field from its arguments, and getProgress
 * turns the float progress into a whole number.
 */
package com.talsalio.xiucaiwang.Business;

import android.content.Context;

import com.talsalio.xiucaiwang.tool.SDCardUtils;

/**
 * 一个章节的下载信息，DownloadManager 经 EventBus 发出
 */
public class DownloadInfo {

    public String id;
    public String name;
    public String video_id;
    public String downloadUrl;
    public String key;
    public String iv;
    public String length;
    public String code_rate;
    public long course_id;
    public String banner_url;
    public String CourseTitle;
    /**
     * 下载文件的存放路径：存储根目录 + downloadgaodun/ + video_id
     */
    public String path;
    /**
     * 状态，取 DownloadManager.STATE_* 的值
     */
    public int currentState;
    /**
     * 下载进度（百分比）
     */
    public float currentPos;
    /**
     * 文件总大小（字节）
     */
    public long size;
    /**
     * true 表示只是进度更新，false 表示状态变化
     */
    public boolean isType;
    /**
     * 编辑模式下是否选中
     */
    public boolean check;

    /**
     * The path uses the first entry of the available-storage list, so the factory throws if that
     * list is empty. courseImg is stored as banner_url.
     */
    public static DownloadInfo mGaodunInfo(Context context, String id, String name, String downloadUrl, long size, boolean isType,
                                           String video_id, String key, String iv, String length, String code_rate,
                                           long course_id, String courseImg, String courseTitle, int state) {
        DownloadInfo info = new DownloadInfo();
        info.id = id;
        info.name = name;
        info.downloadUrl = downloadUrl;
        info.size = size;
        info.isType = isType;
        info.video_id = video_id;
        info.key = key;
        info.iv = iv;
        info.length = length;
        info.code_rate = code_rate;
        info.course_id = course_id;
        info.banner_url = courseImg;
        info.CourseTitle = courseTitle;
        info.currentState = state;
        info.path = SDCardUtils.listAvaliableStorage(context).get(0) + "downloadgaodun/" + video_id;
        return info;
    }

    /**
     * 下载进度，整数百分比
     */
    public long getProgress() {
        // The cast cuts off the fraction, so 45.9 reports 45, and the result reaches 100 only when
        // currentPos does.
        return (long) currentPos;
    }
}
