/*
 * Holds an exercise set as data.courseExam, a list of questions, each with an id, a type string, a
 * stem and its option list. Each option carries an id, option, value and scort, and the whole
 * structure is read only through getters.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 课后练习题目
 */
public class ExerciseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseExamBean> courseExam;

        public List<CourseExamBean> getCourseExam() {
            return courseExam;
        }

        public static class CourseExamBean {
            private String id;
            private String type;
            private String stem;
            /**
             * Null when a question has no options.
             */
            private List<OptionListBean> option_list;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStem() {
                return stem;
            }

            public List<OptionListBean> getOption_list() {
                return option_list;
            }

            public static class OptionListBean {
                private String id;
                private String option;
                private String value;
                /**
                 * scort is kept as a string, so any arithmetic on it must parse it and handle
                 * null.
                 */
                private String scort;

                public String getId() {
                    return id;
                }

                public String getOption() {
                    return option;
                }

                public String getValue() {
                    return value;
                }

                public String getScort() {
                    return scort;
                }
            }
        }
    }
}
