/*
 * Mutable public fields for one download item; download_progress is a float here while Chapter
 * stores it as long, and both boolean flags start false.
 */
package com.talsalio.xiucaiwang.domain;

public class DownloadBean {
    public long id;
    public String title;
    public String key;
    public long course_id;
    public float download_progress;
    public long play_progress;
    public String code_rate;
    public String video_id;
    public long size;
    public String download_url;
    public int type;
    public String storagePath;
    public boolean check;
    public boolean isNotice;
}
