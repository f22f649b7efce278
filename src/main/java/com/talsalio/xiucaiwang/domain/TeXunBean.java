/*
 * Mutable data holder for a three-level tree: a top object with status, message and one DataBean;
 * the DataBean with product fields and a list of CourseBean; each CourseBean with a list of
 * ChildCourseBean. Every type has only private fields with plain get and set methods, with no
 * validation, conversion or copying, so whatever a caller or a field-binding mapper stores is
 * returned unchanged. Objects are built empty, then filled through setters, and read top down
 * through getData, getCourse and getChildCourse, each of which returns null until its setter has
 * run.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * Uses the implicit no-argument constructor, so a new instance has null data and message and
 * status 0 until set.
 */
public class TeXunBean {

    /**
     * The single payload object; callers reading nested fields must check it for null first, since
     * nothing here creates it.
     */
    private DataBean data;
    private String message;
    /**
     * Held as a primitive int, so an unset status reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so instances need no enclosing TeXunBean and can be created and filled
     * on their own. It mixes numeric fields kept as int or double with several values kept as
     * String, so any arithmetic on a String field needs parsing by the caller, which with
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    public static class DataBean {

        /**
         * Stored as int here but as String in CourseBean.course_count, so the two levels cannot be
         * compared without converting one of them.
         */
        private int course_count;
        /**
         * The only floating-point field in the tree; it reads 0.0 until set.
         */
        private double course_percent;
        private String description;
        private String id;
        private String img_url;
        /**
         * Income values are text here, unlike price and original_price, so no numeric format is
         * enforced.
         */
        private String income;
        /**
         * The is_ fields are int rather than boolean, so any value, not only 0 or 1, is stored as
         * given; code that tests them should compare with explicit numbers.
         */
        private int is_collection;
        private int is_join;
        private int is_onsale;
        private int is_study;
        private int is_vip;
        private String kefu_phone;
        private String m_address;
        private String m_class_qa;
        private String m_description;
        private String m_income;
        private int module_count;
        private int original_price;
        /**
         * Prices are whole int values; a fractional amount cannot be held without a change of
         * type.
         */
        private int price;
        private int product_id;
        private int remain_days;
        private String suitable;
        private String title;
        private int total_user_count;
        private String type;
        /**
         * The generic type is written fully qualified, which names the same nested CourseBean as
         * the short form would.
         */
        private List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean> course;

        public String getCategory_url() {
            return category_url;
        }

        public void setCategory_url(String category_url) {
            this.category_url = category_url;
        }

        /**
         * Declared below its accessors; Java field order does not affect access, and the getter
         * above reads this field.
         */
        private String category_url;
        private String category_content;

        public String getCategory_content() {
            return category_content;
        }

        public void setCategory_content(String category_content) {
            this.category_content = category_content;
        }

        public int getCourse_count() {
            return course_count;
        }

        public void setCourse_count(int course_count) {
            this.course_count = course_count;
        }

        public double getCourse_percent() {
            return course_percent;
        }

        public void setCourse_percent(double course_percent) {
            this.course_percent = course_percent;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIs_onsale() {
            return is_onsale;
        }

        public void setIs_onsale(int is_onsale) {
            this.is_onsale = is_onsale;
        }

        public int getIs_study() {
            return is_study;
        }

        public void setIs_study(int is_study) {
            this.is_study = is_study;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public void setKefu_phone(String kefu_phone) {
            this.kefu_phone = kefu_phone;
        }

        public String getM_address() {
            return m_address;
        }

        public void setM_address(String m_address) {
            this.m_address = m_address;
        }

        public String getM_class_qa() {
            return m_class_qa;
        }

        public void setM_class_qa(String m_class_qa) {
            this.m_class_qa = m_class_qa;
        }

        public String getM_description() {
            return m_description;
        }

        public void setM_description(String m_description) {
            this.m_description = m_description;
        }

        public String getM_income() {
            return m_income;
        }

        public void setM_income(String m_income) {
            this.m_income = m_income;
        }

        public int getModule_count() {
            return module_count;
        }

        public void setModule_count(int module_count) {
            this.module_count = module_count;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(int original_price) {
            this.original_price = original_price;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getRemain_days() {
            return remain_days;
        }

        public void setRemain_days(int remain_days) {
            this.remain_days = remain_days;
        }

        public String getSuitable() {
            return suitable;
        }

        public void setSuitable(String suitable) {
            this.suitable = suitable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotal_user_count() {
            return total_user_count;
        }

        public void setTotal_user_count(int total_user_count) {
            this.total_user_count = total_user_count;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this object's contents; it is null if setCourse was never called.
         */
        public List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean> getCourse() {
            return course;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * through getCourse.
         */
        public void setCourse(List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean> course) {
            this.course = course;
        }

        /**
         * One group in DataBean.course, carrying its own id, title and count together with the
         * list of ChildCourseBean under it.
         */
        public static class CourseBean {

            /**
             * Text, unlike the int course_count of DataBean; it is null when unset rather than 0.
             */
            private String course_count;
            private String id;
            private String title;
            private List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean.ChildCourseBean> childCourse;

            public String getCourse_count() {
                return course_count;
            }

            public void setCourse_count(String course_count) {
                this.course_count = course_count;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Like getCourse, hands back the stored list reference, so callers can change it in
             * place and must handle null.
             */
            public List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean.ChildCourseBean> getChildCourse() {
                return childCourse;
            }

            public void setChildCourse(List<com.talsalio.xiucaiwang.domain.TeXunBean.DataBean.CourseBean.ChildCourseBean> childCourse) {
                this.childCourse = childCourse;
            }

            /**
             * Leaf of the tree, one entry of CourseBean.childCourse, holding eleven String fields
             * and one int.
             */
            public static class ChildCourseBean {

                private String banner_url;
                private String brief;
                private String cid;
                private String course_id;
                private String course_title;
                /**
                 * The duration is kept as text, so any time unit or format is left to the code
                 * that reads it.
                 */
                private String duration;
                private String free_video_detail;
                /**
                 * The only primitive in this class, so it reads 0 when unset while every other
                 * field reads null.
                 */
                private int is_study;
                private String learn_type;
                /**
                 * These counts are Strings, so comparing them as text orders "10" before "9";
                 * parse them before numeric comparison or sums.
                 */
                private String look_video_num;
                private String study_count;
                private String video_num;

                public String getBanner_url() {
                    return banner_url;
                }

                public void setBanner_url(String banner_url) {
                    this.banner_url = banner_url;
                }

                public String getBrief() {
                    return brief;
                }

                public void setBrief(String brief) {
                    this.brief = brief;
                }

                public String getCid() {
                    return cid;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public String getCourse_id() {
                    return course_id;
                }

                public void setCourse_id(String course_id) {
                    this.course_id = course_id;
                }

                public String getCourse_title() {
                    return course_title;
                }

                public void setCourse_title(String course_title) {
                    this.course_title = course_title;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getFree_video_detail() {
                    return free_video_detail;
                }

                public void setFree_video_detail(String free_video_detail) {
                    this.free_video_detail = free_video_detail;
                }

                public int getIs_study() {
                    return is_study;
                }

                public void setIs_study(int is_study) {
                    this.is_study = is_study;
                }

                public String getLearn_type() {
                    return learn_type;
                }

                public void setLearn_type(String learn_type) {
                    this.learn_type = learn_type;
                }

                public String getLook_video_num() {
                    return look_video_num;
                }

                public void setLook_video_num(String look_video_num) {
                    this.look_video_num = look_video_num;
                }

                public String getStudy_count() {
                    return study_count;
                }

                public void setStudy_count(String study_count) {
                    this.study_count = study_count;
                }

                public String getVideo_num() {
                    return video_num;
                }

                public void setVideo_num(String video_num) {
                    this.video_num = video_num;
                }
            }
        }
    }
}
