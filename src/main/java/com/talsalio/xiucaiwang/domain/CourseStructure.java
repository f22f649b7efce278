/*
 * Describes a two-level category tree. Each top-level DataBean has a name, an icon URL and its
 * child entries, and each child has an id and a name. Only the children carry ids.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 课程分类
 */
public class CourseStructure {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String icon_url;
        /**
         * Null when a category lists no children, so guard before iterating.
         */
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
