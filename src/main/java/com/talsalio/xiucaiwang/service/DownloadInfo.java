/*
 * Plain holder for one downloadlist row as DBservice fills it, plus a check flag for list editing
 * that is never written to the table.
 */
package com.talsalio.xiucaiwang.service;

/**
 * downloadlist 表中的一条下载记录
 */
public class DownloadInfo {

    public String vid;
    public String title;
    public int courseId;
    public int chapter_id;
    public int bitrate;
    /**
     * Size in bytes, read with getLong; 0 until a size is known.
     */
    public long filesize;
    public int percent;
    /**
     * 1 表示用户已暂停下载
     */
    public int is_stop_download;
    /**
     * 编辑模式下是否选中
     */
    public boolean check;

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getPercent() {
        return percent;
    }
}
