/*
 * Models a recorded-course detail with title, texts, flags, a full chapter list, a demo-chapter
 * list and a teacher, all read through getters. It overlaps CourseData.DataBean, but its nested
 * types are separate and smaller. is_onsale is an int, while is_vip and is_collection stay
 * strings.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 录播课程详情（旧版页面）
 */
public class LuBoDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String course_title;
        private String category_url;
        private String course_brief;
        private String is_collection;
        /**
         * Reads 0 when absent, so a missing flag and an explicit 0 look the same.
         */
        private int is_onsale;
        private String banner_url;
        private String course_income;
        private String course_outline;
        private String is_vip;
        /**
         * Each entry pairs video_platform with video_id and adds title and length, all as strings.
         */
        private List<ChapterBean> chapter;
        private List<DemoChapterBean> demo_chapter;
        /**
         * A single teacher object, null when absent.
         */
        private TeacherBean teacher;

        public String getCourse_title() {
            return course_title;
        }

        public String getCategory_url() {
            return category_url;
        }

        public String getCourse_brief() {
            return course_brief;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public int getIs_onsale() {
            return is_onsale;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getCourse_income() {
            return course_income;
        }

        public String getCourse_outline() {
            return course_outline;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }

        public List<DemoChapterBean> getDemo_chapter() {
            return demo_chapter;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class ChapterBean {
            private String id;
            private String video_platform;
            private String video_id;
            private String title;
            /**
             * Length is a string, so convert it before any arithmetic.
             */
            private String length;

            public String getId() {
                return id;
            }

            public String getVideo_platform() {
                return video_platform;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getTitle() {
                return title;
            }

            public String getLength() {
                return length;
            }
        }

        /**
         * Demo entries carry only id, video_id and length, with no platform field, unlike
         * ChapterBean.
         */
        public static class DemoChapterBean {
            private String id;
            private String video_id;
            private String length;

            public String getId() {
                return id;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getLength() {
                return length;
            }
        }

        /**
         * The teacher id is named tutor_id here, not teacher_id as in CourseData, so code shared
         * between the two detail types cannot use one getter for both.
         */
        public static class TeacherBean {
            private String tutor_id;
            private String name;
            private String avatar;
            private String brief;

            public String getTutor_id() {
                return tutor_id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getBrief() {
                return brief;
            }
        }
    }
}
