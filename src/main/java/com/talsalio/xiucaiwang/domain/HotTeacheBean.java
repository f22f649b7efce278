/*
 * Carries two independent lists under data, columns and laws, each with its own item type. Either
 * may be null if not supplied.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 首页热门资讯（专栏、法规）
 */
public class HotTeacheBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ColumnsBean> columns;
        private List<LawsBean> laws;

        /**
         * Returns the stored list reference, which may be null or empty.
         */
        public List<ColumnsBean> getColumns() {
            return columns;
        }

        public List<LawsBean> getLaws() {
            return laws;
        }

        /**
         * A column entry with id, title, content, instructor_name and avatar_large, all strings
         * returned as stored.
         */
        public static class ColumnsBean {
            private String id;
            private String avatar_large;
            private String title;
            private String content;
            private String instructor_name;

            public String getId() {
                return id;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getInstructor_name() {
                return instructor_name;
            }
        }

        /**
         * A law entry that keeps only id, title and fileno; it has no content field, unlike
         * ColumnsBean.
         */
        public static class LawsBean {
            private String id;
            private String title;
            private String fileno;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFileno() {
                return fileno;
            }
        }
    }
}
