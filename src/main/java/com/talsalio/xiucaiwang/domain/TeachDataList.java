/*
 * Holds one list response for a lecturer: data gives an int pageCount and a list of entries. A
 * single DataListBean shape carries the fields of every list kind, so an entry may fill only the
 * subset its kind uses and leave the rest null. All fields are read-only, and all are strings
 * except pageCount.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 讲师的直播、课程、专栏、答疑列表
 */
public class TeachDataList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stored as int, while the item counts in this package are strings. It is independent of
         * dataList.size().
         */
        private int pageCount;
        private List<DataListBean> dataList;

        public int getPageCount() {
            return pageCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Merges the fields of TeachDetailBean's InstructorLiveCourseBean, InstructorCourseBean,
         * ColumnsBean and TutorReplyBean into one class. However, is_vip here is a String, whereas
         * InstructorLiveCourseBean holds it as an int.
         */
        public static class DataListBean {
            private String id;
            private String course_id;
            private String title;
            private String banner_url;
            private String reserve_num;
            private String is_vip;
            /**
             * These times are kept as text. Parse them before comparing or sorting entries by
             * time.
             */
            private String schedule_time;
            private String live_end_time;
            private String add_date;
            /**
             * Counts kept as strings. Parse them before doing arithmetic.
             */
            private String incorrect_view_count;
            private String incorrect_collect_count;
            private String thread_id;
            private String thread_title;
            private String tutor_reply_time;
            private String category_name;

            public String getId() {
                return id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public String getTitle() {
                return title;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getReserve_num() {
                return reserve_num;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public String getLive_end_time() {
                return live_end_time;
            }

            public String getAdd_date() {
                return add_date;
            }

            public String getIncorrect_view_count() {
                return incorrect_view_count;
            }

            public String getIncorrect_collect_count() {
                return incorrect_collect_count;
            }

            public String getThread_id() {
                return thread_id;
            }

            public String getThread_title() {
                return thread_title;
            }

            public String getTutor_reply_time() {
                return tutor_reply_time;
            }

            public String getCategory_name() {
                return category_name;
            }
        }
    }
}
