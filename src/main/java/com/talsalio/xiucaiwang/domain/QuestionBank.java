/*
 * Wraps a list of practice records: data gives a string totalCount plus a list of entries, each
 * with a course id, a title and an add time, all read-only strings.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 做题记录
 */
public class QuestionBank {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, and stored apart from recordMaking, so nothing ties it to that list's size.
         * Parse it before comparing it with a count.
         */
        private String totalCount;
        private List<RecordMakingBean> recordMaking;

        public String getTotalCount() {
            return totalCount;
        }

        public List<RecordMakingBean> getRecordMaking() {
            return recordMaking;
        }

        public static class RecordMakingBean {
            private String course_id;
            private String title;
            private String add_time;

            public String getCourse_id() {
                return course_id;
            }

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
