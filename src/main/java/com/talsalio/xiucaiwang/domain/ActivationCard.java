/*
 * Response for activating a study card: a data object with code, msg and a nested card-info object
 * made of string fields, all exposed through getters only.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 激活学习卡的返回
 */
public class ActivationCard {

    /**
     * Nothing in these classes assigns the fields, so every field stays null unless it is written
     * by reflection.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * code is text, so callers compare it with equals and not as a number.
         */
        private String code;
        private String msg;
        private CardInfoBean cardInfo;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public CardInfoBean getCardInfo() {
            return cardInfo;
        }

        public static class CardInfoBean {
            /**
             * Every card attribute, including counts and dates, is raw text, so callers must parse
             * numbers and dates themselves.
             */
            private String card_type;
            private String watch_course_num;
            private String scope_of_use;
            private String use_duration;
            private String batch_title;
            private String start_use_date;
            private String end_use_date;

            public String getCard_type() {
                return card_type;
            }

            public String getWatch_course_num() {
                return watch_course_num;
            }

            public String getScope_of_use() {
                return scope_of_use;
            }

            public String getUse_duration() {
                return use_duration;
            }

            public String getBatch_title() {
                return batch_title;
            }

            public String getStart_use_date() {
                return start_use_date;
            }

            public String getEnd_use_date() {
                return end_use_date;
            }
        }
    }
}
