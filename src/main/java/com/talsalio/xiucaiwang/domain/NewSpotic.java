/*
 * Holds a topic-detail response as a read-only tree: data leads to the topic's own fields, a list
 * of stages, each stage's child courses, and one last-learned course. Every field is private and
 * has only a getter, so callers can read a filled instance but never change it. The is_ fields mix
 * types: is_onsale, is_join and is_study are int, but is_collection is a String. Counts such as
 * module_count and course_count are also strings, so callers must parse them before doing
 * arithmetic.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 专题详情
 */
public class NewSpotic {

    /**
     * No constructor or setter in this class assigns it, and getData returns it as is, so callers
     * should check for null before walking down the tree.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nested inside NewSpotic, so its qualified name is NewSpotic.DataBean. That keeps it apart
     * from the other DataBean classes in this package.
     */
    public static class DataBean {
        private String title;
        private String description;
        private String category_content;
        private String category_url;
        private String img_url;
        private String income;
        private String suitable;
        private String m_address;
        private int is_onsale;
        /**
         * Held as int, whereas SearchBean's series price is a float, so comparing the two prices
         * needs a conversion first.
         */
        private int price;
        private int product_id;
        private int is_join;
        private String is_collection;
        /**
         * These three counts are strings. Integer.parseInt("12") gives 12, but null or non-digit
         * text throws NumberFormatException, so guard the parse.
         */
        private String module_count;
        private String course_count;
        private String total_user_count;
        /**
         * Ordered list of stages. Each entry holds its own childCourse list, so reaching a single
         * lesson takes two levels of iteration.
         */
        private List<CourseBean> course;
        /**
         * A single object rather than a list. It may be null, so check it before reading its
         * course fields.
         */
        private LastLearnCourseBean lastLearnCourse;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCategory_content() {
            return category_content;
        }

        public String getCategory_url() {
            return category_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getIncome() {
            return income;
        }

        public String getSuitable() {
            return suitable;
        }

        public String getM_address() {
            return m_address;
        }

        public int getIs_onsale() {
            return is_onsale;
        }

        public int getPrice() {
            return price;
        }

        public int getProduct_id() {
            return product_id;
        }

        public int getIs_join() {
            return is_join;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public String getModule_count() {
            return module_count;
        }

        public String getCourse_count() {
            return course_count;
        }

        public String getTotal_user_count() {
            return total_user_count;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public LastLearnCourseBean getLastLearnCourse() {
            return lastLearnCourse;
        }

        /**
         * One stage of the topic. Its course_count and video_count are strings held apart from
         * childCourse, so they need not match childCourse.size().
         */
        public static class CourseBean {
            private String stage;
            private String title;
            private String course_count;
            private String video_count;
            private List<ChildCourseBean> childCourse;

            public String getStage() {
                return stage;
            }

            public String getTitle() {
                return title;
            }

            public String getCourse_count() {
                return course_count;
            }

            public String getVideo_count() {
                return video_count;
            }

            public List<ChildCourseBean> getChildCourse() {
                return childCourse;
            }

            /**
             * A single lesson entry. It carries two separate string ids, course_id and cid, and an
             * int is_study that can be tested numerically without parsing.
             */
            public static class ChildCourseBean {
                private String course_id;
                private String cid;
                private String course_title;
                private String duration;
                private String video_num;
                private int is_study;

                public String getCourse_id() {
                    return course_id;
                }

                public String getCid() {
                    return cid;
                }

                public String getCourse_title() {
                    return course_title;
                }

                public String getDuration() {
                    return duration;
                }

                public String getVideo_num() {
                    return video_num;
                }

                public int getIs_study() {
                    return is_study;
                }
            }
        }

        /**
         * Holds both course_id and class_course_id as separate strings. courseProgress is also
         * text and must be parsed before any numeric use.
         */
        public static class LastLearnCourseBean {
            private String course_id;
            private String class_course_id;
            private String course_title;
            private String banner_url;
            private String duration;
            private String courseProgress;

            public String getCourse_id() {
                return course_id;
            }

            public String getClass_course_id() {
                return class_course_id;
            }

            public String getCourse_title() {
                return course_title;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getDuration() {
                return duration;
            }

            public String getCourseProgress() {
                return courseProgress;
            }
        }
    }
}
