/*
 * Carries a learning-card response: the member's cards in myCardList and a deduction history in
 * list, with totalPage for paging. All values are read through getters only. Any field not
 * supplied stays null, and totalPage stays 0.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 我的学习卡及扣卡记录
 */
public class CardList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Page count belongs to the history list; no field here pages myCardList.
         */
        private int totalPage;
        private List<MyCardListBean> myCardList;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<MyCardListBean> getMyCardList() {
            return myCardList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class MyCardListBean {
            private String use_status;
            private String batch_title;
            /**
             * Remaining uses are stored as a string, so compare them only after parsing, and
             * expect null if absent.
             */
            private String surplus_num;
            private String start_use_date;
            private String end_use_date;
            private String scope_of_use;
            private String use_duration;

            public String getUse_status() {
                return use_status;
            }

            public String getBatch_title() {
                return batch_title;
            }

            public String getSurplus_num() {
                return surplus_num;
            }

            public String getStart_use_date() {
                return start_use_date;
            }

            public String getEnd_use_date() {
                return end_use_date;
            }

            public String getScope_of_use() {
                return scope_of_use;
            }

            public String getUse_duration() {
                return use_duration;
            }
        }

        /**
         * Shares batch_title with MyCardListBean, and neither type carries a card id. The title
         * text is therefore the only field the two have in common.
         */
        public static class ListBean {
            private String course_type;
            private String title;
            private String create_time;
            private String batch_title;
            private String used_date;

            public String getCourse_type() {
                return course_type;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getBatch_title() {
                return batch_title;
            }

            public String getUsed_date() {
                return used_date;
            }
        }
    }
}
