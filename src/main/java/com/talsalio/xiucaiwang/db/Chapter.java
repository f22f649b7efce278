/*
 * Holds one chapter's stored record: row id, video id, title, key and iv strings, size, length
 * text, download and play progress, a type int, code rate, a spare string, an owning course id and
 * a download URL. Values arrive either all at once through the 14-argument constructor, or one at
 * a time through setters after the no-argument constructor. The getters hand them back unchanged.
 * Nothing validates or derives anything, so keeping fields consistent with each other, such as
 * progress against size, is up to the caller.
 */
package com.talsalio.xiucaiwang.db;

/**
 * 章节
 */
public class Chapter {
    /**
     * 数据库_id_ id
     */
    private long id;
    /**
     * vid
     */
    private String video_id;
    /**
     * 章节名称
     */
    private String title;
    /**
     * 解密key
     */
    private String key;
    /**
     * iv
     */
    private String iv;
    /**
     * 大小
     */
    private long size;
    /**
     * 时长
     */
    private String length;
    /**
     * 下载进度
     */
    private long download_progress;
    /**
     * 播放进度
     */
    private long play_progress;
    /**
     * 下载状态
     */
    private int type;

    /**
     * 码率
     */
    private String code_rate;
    /**
     * 备用字段
     */
    private String standby;

    /**
     * C_id
     */
    private Long course_id;
    /**
     * 下载链接
     */
    private String download_url;

    /**
     * @param id          数据库_id_ id
     * @param video_id    vid
     * @param title       章节名称
     * @param key         解密key
     * @param iv          iv
     * @param size        大小
     * @param length      时长
     * @param code_rate   码率
     * @param standby     备用字段
     * @param course_id   C_id
     * @param download_url 下载链接
     */
    public Chapter(long id, String video_id, String title, String key, String iv, long size, String length, long download_progress, long play_progress, int type, String code_rate, String standby, Long course_id, String download_url) {

        // Arguments are copied in declaration order. Because size, download_progress and
        // play_progress are all long, passing them in the wrong positions compiles and silently
        // stores swapped values.
        this.id = id;
        this.video_id = video_id;
        this.title = title;
        this.key = key; this.iv = iv;
        this.size = size;
        this.length = length;
        this.download_progress = download_progress;
        this.play_progress = play_progress;
        this.type = type;
        this.code_rate = code_rate;
        this.standby = standby;
        this.course_id = course_id;
        this.download_url = download_url;
    }

    /**
     * Leaves id, size, both progress values and type at 0, and every reference field, including
     * the boxed course_id, at null until setters run.
     */
    public Chapter() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownload_progress() {
        return download_progress;
    }

    public void setDownload_progress(long download_progress) {
        this.download_progress = download_progress;
    }

    public long getPlay_progress() {
        return play_progress;
    }

    public void setPlay_progress(long play_progress) {
        this.play_progress = play_progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStandby() {
        return standby;
    }

    public void setStandby(String standby) {
        this.standby = standby;
    }

    public String getCode_rate() {
        return code_rate;
    }

    public void setCode_rate(String code_rate) {
        this.code_rate = code_rate;
    }

    /**
     * course_id is a boxed Long, so it can be null where id cannot; assigning the result to a long
     * unboxes it and throws NullPointerException when it is null.
     */
    public Long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }


    /**
     * length is kept as text, not a number, so any duration arithmetic must parse it first.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
