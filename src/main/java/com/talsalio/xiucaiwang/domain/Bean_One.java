/*
 * Shared response shape whose data object holds the combined fields of many endpoints. These
 * include account and token fields, verification image and id, support contacts, version and
 * download link, live and course details, document fields such as file number and dates, order and
 * payment fields, and nested teacher and instructor objects. Nothing in the class assigns a field,
 * so any field not written from outside keeps its default: null for strings and objects, 0 for
 * ints.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 登录、验证码、直播详情、专栏、订单、支付等接口共用的返回，data为对象
 */
public class Bean_One {

    /**
     * Only the data member is modelled; any other top-level key in a response has no field here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String member_id;
        private String token;
        private String username;
        private String cellphone;
        private String email;
        private String avatar;
        /**
         * is_vip is text while is_activate and is_other_login are ints, so one flag is checked by
         * string comparison and the others by number.
         */
        private String is_vip;
        /**
         * A primitive int reads 0 when never assigned, so a missing value cannot be told apart
         * from an explicit 0.
         */
        private int is_activate;
        private int is_other_login;
        private String vip_expire_time;
        private String valid_img;
        private String valid_id;
        private String kefu_phone;
        private String kefu_qq;
        private String vip_url;
        /**
         * The version is an int, so it can be compared as a number with an installed version code;
         * the download link beside it is text.
         */
        private int version;
        private String download_url;
        private String summary;
        private String id;
        private String title;
        /**
         * begin_time, start_time and end_time are separate strings, and none is parsed here, so
         * the caller handles their format.
         */
        private String begin_time;
        private String start_time;
        private String end_time;
        private String is_reserve;
        private String is_live;
        /**
         * is_show and is_finish are ints, unlike the text flags around them, so their unset value
         * is 0.
         */
        private int is_show;
        private String pic_url;
        private String banner_url;
        private int is_finish;
        /**
         * video_course_id is an int while id and series_id are strings, so matching them needs a
         * conversion.
         */
        private int video_course_id;
        private String selling_point;
        private String reserve_count;
        private String course_brief;
        private String course_income;
        private String course_outline;
        private String content_short;
        private String is_collect;
        private String add_date;
        private String incorrect_collect_count;
        private String incorrect_view_count;
        private String content;
        private String c_name;
        private String dispatch_date;
        private String effective_date;
        private String category_info;
        private String timeliness_title;
        private String range_info;
        private String office_con;
        private String fileno;
        private String order_id;
        /**
         * price stays a string, so any arithmetic must parse its decimal text first.
         */
        private String price;
        /**
         * order_status is numeric, with 0 as its unset value.
         */
        private int order_status;
        private String remain_days;
        private String pay_bank;
        private String product_name;
        private String series_id;
        private String type;
        private String pay_url;
        /**
         * The nested objects are null when not assigned, so results from getTeacher and
         * getInstructorInfo need a null check before their fields are read.
         */
        private TeacherBean teacher;
        private InstructorInfoBean instructorInfo;

        public String getMember_id() {
            return member_id;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public int getIs_activate() {
            return is_activate;
        }

        public int getIs_other_login() {
            return is_other_login;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public String getValid_img() {
            return valid_img;
        }

        public String getValid_id() {
            return valid_id;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public String getKefu_qq() {
            return kefu_qq;
        }

        public String getVip_url() {
            return vip_url;
        }

        public int getVersion() {
            return version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getSummary() {
            return summary;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_reserve() {
            return is_reserve;
        }

        public String getIs_live() {
            return is_live;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public int getVideo_course_id() {
            return video_course_id;
        }

        public String getSelling_point() {
            return selling_point;
        }

        public String getReserve_count() {
            return reserve_count;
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

        public String getContent_short() {
            return content_short;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getAdd_date() {
            return add_date;
        }

        public String getIncorrect_collect_count() {
            return incorrect_collect_count;
        }

        public String getIncorrect_view_count() {
            return incorrect_view_count;
        }

        public String getContent() {
            return content;
        }

        public String getC_name() {
            return c_name;
        }

        public String getDispatch_date() {
            return dispatch_date;
        }

        public String getEffective_date() {
            return effective_date;
        }

        public String getCategory_info() {
            return category_info;
        }

        public String getTimeliness_title() {
            return timeliness_title;
        }

        public String getRange_info() {
            return range_info;
        }

        public String getOffice_con() {
            return office_con;
        }

        public String getFileno() {
            return fileno;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPrice() {
            return price;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getRemain_days() {
            return remain_days;
        }

        public String getPay_bank() {
            return pay_bank;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getSeries_id() {
            return series_id;
        }

        public String getType() {
            return type;
        }

        public String getPay_url() {
            return pay_url;
        }

        /**
         * Returns the nested object itself, so changes through it show in this bean.
         */
        public TeacherBean getTeacher() {
            return teacher;
        }

        public InstructorInfoBean getInstructorInfo() {
            return instructorInfo;
        }

        /**
         * Teacher summary with avatar, name, company, position and tutor id, all strings with
         * getters only.
         */
        public static class TeacherBean {
            private String avatar;
            private String name;
            private String company;
            private String position;
            private String tutor_id;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getCompany() {
                return company;
            }

            public String getPosition() {
                return position;
            }

            public String getTutor_id() {
                return tutor_id;
            }
        }

        /**
         * Instructor profile with large avatar, name, brief, tutor id, and counts of columns,
         * courses, lives and questions, all held as strings.
         */
        public static class InstructorInfoBean {
            private String avatar_large;
            private String name;
            /**
             * The counts are strings, so they display as they are but must be parsed before any
             * arithmetic or comparison.
             */
            private String columns_count;
            private String course_count;
            private String live_count;
            private String qa_count;
            private String brief;
            private String tutor_id;

            public String getAvatar_large() {
                return avatar_large;
            }

            public String getName() {
                return name;
            }

            public String getColumns_count() {
                return columns_count;
            }

            public String getCourse_count() {
                return course_count;
            }

            public String getLive_count() {
                return live_count;
            }

            public String getQa_count() {
                return qa_count;
            }

            public String getBrief() {
                return brief;
            }

            public String getTutor_id() {
                return tutor_id;
            }
        }
    }
}
