/*
 * Built by the caller rather than read: every member has a setter and none has a getter. A list of
 * DataBean entries is assembled field by field and then attached with setData.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 播放用的章节密钥列表，转成JSON后按Bean_Two解析，字段名要与Bean_Two.DataBean一致
 */
public class GetAllKeyBean {

    private List<DataBean> data;

    /**
     * Stores the caller's list reference as is, so later changes to that list show through.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * course_id has no matching field in Bean_Two.DataBean, unlike the other six fields here,
         * which share names with it.
         */
        private String course_id;
        private String chapter_name;
        private String third_party_id_gaodun;
        private String key;
        private String iv;
        private String length;

        public void setId(String id) {
            this.id = id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public void setThird_party_id_gaodun(String third_party_id_gaodun) {
            this.third_party_id_gaodun = third_party_id_gaodun;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }
}
