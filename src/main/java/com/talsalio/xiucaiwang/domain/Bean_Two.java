/*
 * Holds a response whose data member is a list of flat records. Each DataBean carries every field
 * that any of the list responses or the locally built key list may supply, so one list fills only
 * some fields and leaves the rest null. The class has no constructor or setters, so values come
 * only from whatever fills the private fields from outside, and callers read them through the
 * getters.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.List;

/**
 * 列表类接口共用的返回，data为数组（也读取本地生成的GetAllKeyBean）
 */
public class Bean_Two {

    /**
     * Null until filled in, and getData returns it unchanged, so callers must check it before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record type is shared across unrelated lists, so what a field holds depends on which
     * list produced it, and every field that list did not set reads as null.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String banner_url;
        private String img_url;
        private String avatar_large;
        private String nickname;
        private String position;
        /**
         * Counts such as this are kept as text, so callers have to parse them and handle null or
         * non-numeric values themselves.
         */
        private String play_count;
        private String is_vip;
        private String reserve_num;
        /**
         * The only numeric field here. An absent value reads as 0, not null, so a zero page count
         * cannot be told apart from a missing one.
         */
        private int page_count;
        private String order_id;
        private String price;
        private String add_date;
        private String product_name;
        private String order_status;
        private String begin_time;
        private String signup_num;
        private String is_reserve;
        private String content_type;
        private String content;
        private String brief;
        private String name;
        private String icon;
        private String chapter_name;
        /**
         * These four names, along with id and chapter_name, match the field names of
         * GetAllKeyBean.DataBean. Renaming any of them on one side alone breaks that name match.
         */
        private String third_party_id_gaodun;
        private String key;
        private String iv;
        private String length;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getAvatar_large() {
            return avatar_large;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPosition() {
            return position;
        }

        public String getPlay_count() {
            return play_count;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getReserve_num() {
            return reserve_num;
        }

        public int getPage_count() {
            return page_count;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getPrice() {
            return price;
        }

        public String getAdd_date() {
            return add_date;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getSignup_num() {
            return signup_num;
        }

        public String getIs_reserve() {
            return is_reserve;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent() {
            return content;
        }

        public String getBrief() {
            return brief;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getChapter_name() {
            return chapter_name;
        }

        public String getThird_party_id_gaodun() {
            return third_party_id_gaodun;
        }

        public String getKey() {
            return key;
        }

        public String getIv() {
            return iv;
        }

        /**
         * Returned as text like the other numeric-looking fields. The length in GetAllKeyBean is a
         * String too, so the two stay type-compatible.
         */
        public String getLength() {
            return length;
        }
    }
}
