/*
 * Holds one topic's reply: Data carries its name, image, content and lessons list.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 专题信息
 */
public class TopicSpecialitysBean {
    public Data data;
    public String message;
    public int status;

    public class Data {
        public String id;
        public String name;
        /**
         * Each lesson Info keeps play_count as an int, and is_vip and the free time bounds as
         * strings.
         */
        public ArrayList<Info> lessons;
        public String image_url;
        public String content;

        public class Info {
            public String id;
            public String title;
            public String banner_url;
            public int play_count;
            public String is_vip;
            public String free_time_start;
            public String free_time_end;
        }

    }
}
