/*
 * Gathers a member's study summary under data: a company task, a course list, a gangweiCourse
 * entry, a zhuanyeCourse entry and a live entry. Only course is a list; the other four are single
 * objects, each null when absent. Completion values and counts are strings throughout, so callers
 * parse them.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 我的学习
 */
public class MyStudy {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CompanyTaskBean companyTask;
        /**
         * The only list member of DataBean; each item carries its own completion string.
         */
        private List<CourseBeanXX> course;
        private GangweiCourseBean gangweiCourse;
        private ZhuanyeCourseBean zhuanyeCourse;
        private LiveBean live;

        public CompanyTaskBean getCompanyTask() {
            return companyTask;
        }

        public List<CourseBeanXX> getCourse() {
            return course;
        }

        public GangweiCourseBean getGangweiCourse() {
            return gangweiCourse;
        }

        public ZhuanyeCourseBean getZhuanyeCourse() {
            return zhuanyeCourse;
        }

        public LiveBean getLive() {
            return live;
        }

        public static class CompanyTaskBean {
            private String task_title;
            /**
             * completion is a string, like every completion field in this class, so parse it
             * before comparing it as a number.
             */
            private String completion;
            /**
             * Start and end times are plain strings, so any date comparison is left to the caller.
             */
            private String start_time;
            private String end_time;

            public String getTask_title() {
                return task_title;
            }

            public String getCompletion() {
                return completion;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        public static class CourseBeanXX {
            private String id;
            private String title;
            private String banner_url;
            private String completion;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getCompletion() {
                return completion;
            }
        }

        /**
         * GangweiCourseBean and ZhuanyeCourseBean have the same four fields but are separate
         * types. Code handling both needs either duplication or a shared mapping.
         */
        public static class GangweiCourseBean {
            private String id;
            private String title;
            private String completion;
            /**
             * course_count is text, and an absent value reads as null, not 0.
             */
            private String course_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCompletion() {
                return completion;
            }

            public String getCourse_count() {
                return course_count;
            }
        }

        public static class ZhuanyeCourseBean {
            private String id;
            private String title;
            private String completion;
            private String course_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCompletion() {
                return completion;
            }

            public String getCourse_count() {
                return course_count;
            }
        }

        /**
         * A single live entry with id, title and create_time, and no status or time-range fields.
         */
        public static class LiveBean {
            private String id;
            private String title;
            private String create_time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
