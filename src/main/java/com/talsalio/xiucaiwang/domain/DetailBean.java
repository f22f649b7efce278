/*
 * Holds one course's detail reply. Data carries the course text fields, its chapter list, a
 * separate demo_chapter list, related courses and a teacher, with message and status alongside.
 * Every nested class is non-static, so each instance needs an enclosing instance of the class
 * around it.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

public class DetailBean {

    public Data data;
    public String message;
    public int status;

    public class Data {

        public String id;
        public String course_title;
        public String course_url;
        public String course_brief;
        public String content;
        public String server_time;
        public String free_time_start;
        public String free_time_end;
        /**
         * is_vip and play_count are strings here, while relatedData keeps play_count as an int.
         */
        public String is_vip;
        public String play_count;
        public String course_level;// 课程推荐程度

        public String banner_url;
        /**
         * chapterData and demoData have the same fields but are distinct types, so a list of one
         * cannot be assigned to a field of the other.
         */
        public ArrayList<chapterData> chapter;
        public ArrayList<demoData> demo_chapter;
        public ArrayList<relatedData> related_course;
        public Teacher teacher;
        public String content_short;//H5介绍地址
        public String course_outline;//H5大纲地址
        public String course_income;//H5收入地址

        public class Teacher {
            // 老师详情信息
            public String name;
            public String avatar;
            public String brief;
        }

        public class chapterData {
            // 课程目录
            public String title;
            public String video_id;
            public String length;
            public String id;
            public String is_demo;
        }

        public class demoData {
            // 目录试看
            public String title;
            public String video_id;
            public String length;
            public String id;
            public String is_demo;
        }

        public class relatedData {
            // 相关课程
            public String id;
            public String title;
            public String banner_url;
            public String course_type;
            public String course_count;
            public String is_vip;
            public String free_time_start;
            public String free_time_end;
            /**
             * play_count and is_free_time are ints, while the free time bounds and is_vip stay
             * strings.
             */
            public int play_count;
            public int is_free_time;
        }
    }
}
