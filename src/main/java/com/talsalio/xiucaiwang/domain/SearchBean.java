/*
 * Holds search results split into two groups, courses and series, each with its own string count
 * and list. The X-suffixed wrappers keep a count next to its list, and the inner CourseBean and
 * SeriesBean hold the fields of each item. All values are read-only. Ids, counts and is_vip are
 * strings, while the series price is a float.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseBeanX course;
        private SeriesBeanX series;

        public CourseBeanX getCourse() {
            return course;
        }

        public SeriesBeanX getSeries() {
            return series;
        }

        public static class CourseBeanX {
            /**
             * This count is stored apart from the list and may differ from course.size(). Parse it
             * before comparing.
             */
            private String course_count;
            private List<CourseBean> course;

            public String getCourse_count() {
                return course_count;
            }

            public List<CourseBean> getCourse() {
                return course;
            }

            /**
             * Shares its simple name with the CourseBean classes in NewSpotic and TaskBean. Refer
             * to it as SearchBean.DataBean.CourseBeanX.CourseBean wherever more than one is
             * imported.
             */
            public static class CourseBean {
                private String id;
                private String title;
                private String banner_url;
                private String reserve_num;
                private String is_vip;
                private String course_type;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getBanner_url() {
                    return banner_url;
                }

                public String getReserve_num() {
                    return reserve_num;
                }

                public String getIs_vip() {
                    return is_vip;
                }

                public String getCourse_type() {
                    return course_type;
                }
            }
        }

        public static class SeriesBeanX {
            /**
             * A string count, independent of series.size(). Parse it before any numeric use.
             */
            private String series_count;
            private List<SeriesBean> series;

            public String getSeries_count() {
                return series_count;
            }

            public List<SeriesBean> getSeries() {
                return series;
            }

            public static class SeriesBean {
                private String id;
                private String type;
                private String img_url;
                private String course_count;
                private String is_vip;
                /**
                 * Binary floating point, so a value such as 0.1 is not stored exactly. Round or
                 * format it before display, and before adding prices together.
                 */
                private float price;

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getImg_url() {
                    return img_url;
                }

                public String getCourse_count() {
                    return course_count;
                }

                public String getIs_vip() {
                    return is_vip;
                }

                public float getPrice() {
                    return price;
                }
            }
        }
    }
}
