/*
 * Public fields for one course group: title, id, file count, total size, image and a check flag.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 下载课程大目录
 */

public class DownloadCourseBean {
    public String title;
    public int courseId;
    public int count;
    public long filesize;
    public boolean check;
    public String img;
}
