/*
 * Study record for one section: the id and study position as strings, and progress, a completion
 * flag and play progress as ints. The fields are public and also have getters and setters, so both
 * routes change the same state, and no range is enforced on the ints.
 */
package com.talsalio.xiucaiwang.domain;

public class StudyLogBean {
    /**
     * 小节id
     */
    public String chapter_id;
    /**
     * 学习位置
     */
    public String study_time;
    /**
     * 学习进度
     */
    public int study_progress;
    /**
     * 是否学完
     */
    public int is_complete;
    /**
     * 播放进度
     */
    public int play_video_progress;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    /**
     * study_time is text, unlike the int progress fields, so it needs parsing before any
     * arithmetic.
     */
    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    public int getStudy_progress() {
        return study_progress;
    }

    public void setStudy_progress(int study_progress) {
        this.study_progress = study_progress;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public int getPlay_video_progress() {
        return play_video_progress;
    }

    public void setPlay_video_progress(int play_video_progress) {
        this.play_video_progress = play_video_progress;
    }
}
