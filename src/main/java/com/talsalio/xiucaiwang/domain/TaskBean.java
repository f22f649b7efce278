/*
 * Lists tasks: data holds a list in which each task has a title, start and end times, a completion
 * value and its courses. Each course has ids, types and an int complete flag. Everything is
 * read-only. Times and completion are strings, so any date or numeric handling is up to the
 * caller.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 企业任务
 */
public class TaskBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String task_title;
            private String start_time;
            private String end_time;
            /**
             * A String, while each course's complete is an int. Task-level and course-level
             * progress therefore need different handling.
             */
            private String completion;
            private List<CourseBean> course;

            public String getTask_title() {
                return task_title;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getCompletion() {
                return completion;
            }

            public List<CourseBean> getCourse() {
                return course;
            }

            /**
             * Nested three levels deep and named like the CourseBean classes elsewhere in the
             * package, so it needs its full qualified name when several are used together.
             */
            public static class CourseBean {
                private String course_id;
                private String course_title;
                private String course_type;
                private String type;
                /**
                 * An int, so it can be tested numerically, unlike the task's string completion.
                 */
                private int complete;

                public String getCourse_id() {
                    return course_id;
                }

                public String getCourse_title() {
                    return course_title;
                }

                public String getCourse_type() {
                    return course_type;
                }

                public String getType() {
                    return type;
                }

                public int getComplete() {
                    return complete;
                }
            }
        }
    }
}
