/*
 * Holds a flat course list under data.course, each course with course_id, cid, title and banner
 * URL as strings.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 专题详情中不分阶段的课程列表
 */
public class KonwledgeNoChilid {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseBean> course;

        public List<CourseBean> getCourse() {
            return course;
        }

        public static class CourseBean {
            /**
             * course_id and cid are two separate ids kept side by side, and nothing in this class
             * relates one to the other.
             */
            private String course_id;
            private String cid;
            private String course_title;
            private String banner_url;

            public String getCourse_id() {
                return course_id;
            }

            public String getCid() {
                return cid;
            }

            public String getCourse_title() {
                return course_title;
            }

            public String getBanner_url() {
                return banner_url;
            }
        }
    }
}
