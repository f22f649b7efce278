/*
 * Models a recorded-course detail: course text and flags, the full chapter list, a separate
 * demo-chapter list, downloadable files, the classes the course belongs to, and its teacher.
 * Everything is read through getters on DataBean. Only ChapterBean has setters, so chapter entries
 * are the one part a caller can change after the object is filled. Unset strings and lists read as
 * null, and questionNum reads as 0.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 录播课程详情
 */
public class CourseData {

    /**
     * Null if the response carried no data object, so check it before any chain of getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String banner_url;
        /**
         * Flags such as is_collection, is_vip and is_locked are strings, so callers compare their
         * text rather than a boolean.
         */
        private String is_collection;
        private String course_title;
        private String is_vip;
        /**
         * Duration and play count are text too, so parse them before any arithmetic.
         */
        private String duration;
        private String play_count;
        private String course_brief;
        private String course_income;
        private String course_outline;
        /**
         * The one int in DataBean. It reads 0 both when there are no questions and when the field
         * was absent.
         */
        private int questionNum;
        private String is_locked;
        /**
         * Kept as a plain string with no link to the chapter objects; any lookup against the
         * chapter list is done by the caller.
         */
        private String lastLearnChapter;
        private String category_url;
        /**
         * chapter and demo_chapter are two independent lists of different types. Editing a
         * ChapterBean through its setters never touches any DemoChapterBean.
         */
        private List<ChapterBean> chapter;
        private List<DemoChapterBean> demo_chapter;
        private List<CourseFilesBean> courseFiles;
        private List<BelongedToClassBean> belongedToClass;
        private TeacherBean teacher;

        public String getBanner_url() {
            return banner_url;
        }

        public String getIs_collection() {
            return is_collection;
        }

        public String getCourse_title() {
            return course_title;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getDuration() {
            return duration;
        }

        public String getPlay_count() {
            return play_count;
        }

        public String getCourse_brief() {
            return course_brief;
        }

        public String getCourse_income() {
            return course_income;
        }

        public String getCourse_outline() {
            return course_outline;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public String getIs_locked() {
            return is_locked;
        }

        public String getLastLearnChapter() {
            return lastLearnChapter;
        }

        public String getCategory_url() {
            return category_url;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }

        public List<DemoChapterBean> getDemo_chapter() {
            return demo_chapter;
        }

        public List<CourseFilesBean> getCourseFiles() {
            return courseFiles;
        }

        public List<BelongedToClassBean> getBelongedToClass() {
            return belongedToClass;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        /**
         * A mutable chapter entry whose setters rewrite fields in place. Every holder of the same
         * list reference sees the change.
         */
        public static class ChapterBean {
            private String id;
            private String title;
            private String length;
            private String video_platform;
            private String is_demo;
            private String is_study;
            private String video_id;

            public String getId() {
                return id;
            }

            /**
             * Each setter writes straight to its field with no checks, and null is accepted.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLength() {
                return length;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public String getVideo_platform() {
                return video_platform;
            }

            public void setVideo_platform(String video_platform) {
                this.video_platform = video_platform;
            }

            public void setIs_demo(String is_demo) {
                this.is_demo = is_demo;
            }

            public String getIs_study() {
                return is_study;
            }

            /**
             * Replaces the study flag on this entry only; other entries and the demo list are
             * unaffected.
             */
            public void setIs_study(String is_study) {
                this.is_study = is_study;
            }

            public String getVideo_id() {
                return video_id;
            }
        }

        /**
         * Read-only, and unlike ChapterBean it has no title field.
         */
        public static class DemoChapterBean {
            private String id;
            private String length;
            private String video_platform;
            private String is_demo;
            private String is_study;
            private String video_id;

            public String getId() {
                return id;
            }

            public String getLength() {
                return length;
            }

            public String getVideo_platform() {
                return video_platform;
            }

            public String getIs_demo() {
                return is_demo;
            }

            public String getIs_study() {
                return is_study;
            }

            public String getVideo_id() {
                return video_id;
            }
        }

        /**
         * A downloadable attachment. file_size is a string, so any size comparison or formatting
         * must parse it first.
         */
        public static class CourseFilesBean {
            private String file_name;
            private String file_url;
            private String file_type;
            private String file_size;

            public String getFile_name() {
                return file_name;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getFile_size() {
                return file_size;
            }
        }

        /**
         * Identified by class_id plus a type string, both stored as text.
         */
        public static class BelongedToClassBean {
            private String type;
            private String class_id;
            private String banner_url;
            private String title;

            public String getType() {
                return type;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * A single object rather than a list, and null when absent. Its id field is teacher_id,
         * whereas the teacher type in LuBoDetail names it tutor_id, so the two teacher types are
         * not interchangeable.
         */
        public static class TeacherBean {
            private String teacher_id;
            private String name;
            private String avatar;
            private String brief;

            public String getTeacher_id() {
                return teacher_id;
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
