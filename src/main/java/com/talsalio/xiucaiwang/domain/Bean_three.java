/*
 * Wraps a response whose data object combines two shapes: a login result (login type plus account
 * details and token) and a paged list of items with totalPage. Which parts are present depends on
 * the response, so getters for the other shape return null, or 0 for the int fields.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 短信登录、岗位/技能列表的返回
 */
public class Bean_three {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String login_type;
        /**
         * Reads 0 when absent, so a caller comparing a page index against it cannot tell an empty
         * result from a missing field.
         */
        private int totalPage;
        /**
         * Null for list responses, so check that it is set before reading any login field.
         */
        private LoginDataBean login_data;
        private List<ListBean> list;

        public String getLogin_type() {
            return login_type;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public LoginDataBean getLogin_data() {
            return login_data;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class LoginDataBean {
            private String member_id;
            private String vip_expire_time;
            /**
             * is_other_login and is_activate are ints, unlike the string flag is_vip below, so
             * compare them as numbers. Absent values read 0.
             */
            private int is_other_login;
            private int is_activate;
            private String username;
            private String cellphone;
            private String avatar;
            private String is_vip;
            /**
             * Returned exactly as stored; nothing in this class checks or clears it.
             */
            private String token;
            private String email;

            public String getMember_id() {
                return member_id;
            }

            public String getVip_expire_time() {
                return vip_expire_time;
            }

            public int getIs_other_login() {
                return is_other_login;
            }

            public int getIs_activate() {
                return is_activate;
            }

            public String getUsername() {
                return username;
            }

            public String getCellphone() {
                return cellphone;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getToken() {
                return token;
            }

            public String getEmail() {
                return email;
            }
        }

        /**
         * An item of the paged list. Price, course count and the paid flag are strings, so callers
         * parse them.
         */
        public static class ListBean {
            private String img_url;
            private String course_num;
            private String product_price;
            private String is_paid;
            private String id;

            public String getImg_url() {
                return img_url;
            }

            public String getCourse_num() {
                return course_num;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getIs_paid() {
                return is_paid;
            }

            public String getId() {
                return id;
            }
        }
    }
}
