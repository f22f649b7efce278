/*
 * Holds a lecturer's detail response: data joins one info block, one block of label flags, and
 * four lists for live courses, courses, tutor replies and columns. All fields are read-only. Each
 * getter returns the stored object itself, so a caller that changes a returned list changes the
 * held instance. The same item shapes appear merged in TeachDataList.DataListBean, though some
 * field types differ there.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 讲师详情
 */
public class TeachDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Single objects that may be null. Check them before reading their fields.
         */
        private TutorInfoBean tutorInfo;
        private LabelIconBean labelIcon;
        /**
         * Four independent lists. Any of them may be null or empty, and their sizes are unrelated.
         */
        private List<InstructorLiveCourseBean> instructorLiveCourse;
        private List<InstructorCourseBean> instructorCourse;
        private List<TutorReplyBean> tutorReply;
        private List<ColumnsBean> columns;

        public TutorInfoBean getTutorInfo() {
            return tutorInfo;
        }

        public LabelIconBean getLabelIcon() {
            return labelIcon;
        }

        public List<InstructorLiveCourseBean> getInstructorLiveCourse() {
            return instructorLiveCourse;
        }

        public List<InstructorCourseBean> getInstructorCourse() {
            return instructorCourse;
        }

        public List<TutorReplyBean> getTutorReply() {
            return tutorReply;
        }

        public List<ColumnsBean> getColumns() {
            return columns;
        }

        /**
         * The field list holds plain strings rather than beans, so each entry is one string with
         * no id attached.
         */
        public static class TutorInfoBean {
            private String id;
            private String avatar_large;
            private String company;
            private String position;
            private String brief;
            private List<String> field;

            public String getId() {
                return id;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public String getCompany() {
                return company;
            }

            public String getPosition() {
                return position;
            }

            public String getBrief() {
                return brief;
            }

            public List<String> getField() {
                return field;
            }
        }

        /**
         * Three flags held as strings. Compare them with equals on the expected text, never with
         * ==.
         */
        public static class LabelIconBean {
            private String is_teacher;
            private String is_tutor;
            private String is_columns;

            public String getIs_teacher() {
                return is_teacher;
            }

            public String getIs_tutor() {
                return is_tutor;
            }

            public String getIs_columns() {
                return is_columns;
            }
        }

        /**
         * Here is_vip is an int, but it is a String in InstructorCourseBean and in TeachDataList.
         * A shared VIP check across these types must convert one form to the other.
         */
        public static class InstructorLiveCourseBean {
            private String id;
            private String course_id;
            private String title;
            private String banner_url;
            private String reserve_num;
            private int is_vip;
            /**
             * Both times are strings. Parse them before comparing a session's start with its end.
             */
            private String schedule_time;
            private String live_end_time;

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

            public int getIs_vip() {
                return is_vip;
            }

            public String getSchedule_time() {
                return schedule_time;
            }

            public String getLive_end_time() {
                return live_end_time;
            }
        }

        /**
         * Has the live-course fields minus course_id and the two times, and holds is_vip as a
         * String.
         */
        public static class InstructorCourseBean {
            private String id;
            private String title;
            private String banner_url;
            private String reserve_num;
            private String is_vip;

            public String getId() {
                return id;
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
        }

        /**
         * Identifies a thread by its string thread_id and carries no course fields.
         */
        public static class TutorReplyBean {
            private String thread_id;
            private String thread_title;
            private String tutor_reply_time;
            private String category_name;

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

        /**
         * The view and collect counts are strings. Parse them before summing or sorting.
         */
        public static class ColumnsBean {
            private String id;
            private String title;
            private String add_date;
            private String incorrect_view_count;
            private String incorrect_collect_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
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
        }
    }
}
