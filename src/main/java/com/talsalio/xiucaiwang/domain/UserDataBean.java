/*
 * Holds a user's profile: data has scalar profile strings, a list of position names, and two
 * choice lists, business and focus categories. Each choice item carries an id, a name and a
 * checked mark. Everything is read-only except FocusCateBean's checked value, whose setter lets a
 * caller toggle a selection in place. The two checked marks differ in type: int for business and
 * String for focus categories.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 用户资料
 */
public class UserDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String avatar;
        private String company;
        private String position;
        private String email;
        private String gender;
        /**
         * The expiry is a string. Parse it into a date before comparing it with the current time.
         */
        private String vip_expire_time;
        /**
         * A list of plain strings, separate from the single position field above.
         */
        private List<String> position_list;
        private List<BusinessBean> business;
        private List<FocusCateBean> focus_cate;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public List<String> getPosition_list() {
            return position_list;
        }

        public List<BusinessBean> getBusiness() {
            return business;
        }

        public List<FocusCateBean> getFocus_cate() {
            return focus_cate;
        }

        public static class BusinessBean {
            private String id;
            private String bussiness_name;
            /**
             * An int with no setter, so business choices cannot be toggled through this bean.
             */
            private int checked;

            public String getId() {
                return id;
            }

            public String getBussiness_name() {
                return bussiness_name;
            }

            public int getChecked() {
                return checked;
            }
        }

        public static class FocusCateBean {
            private String id;
            private String name;
            /**
             * A String, so set and compare it as text. The setter writes into this instance, and
             * the change is visible to every holder of the same object.
             */
            private String checked;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getChecked() {
                return checked;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }
        }
    }
}
