/*
 * Maps a status, a message and a nested Data block of login-check values, with flags and counters
 * as ints, an interval as a double and the rest as strings.
 */
package com.talsalio.xiucaiwang.domain;

public class CheckloginBean {

    public int status;
    public String message;
    public Data data;
    /**
     * Data is a non-static inner class, so every instance belongs to an enclosing CheckloginBean,
     * and direct construction needs outer.new Data().
     */
    public class Data{
        public  int is_watch_live;
        public  int is_other_login;
        public int is_live_true;
        public double check_interval_time;
        public int remain_days;
        public int audition_time;
        public String key;
        public String iv;
        public String live_room_num;
        public String live_room_platform_url;
        public String type;
        public String domain;
        public String service_type;
        public int code;
        public String id;
        public  String nickname;
        public String msg;
        public String webcast_id;
        public String kefu_qq;
        public String kefu_phone;
        public String product_name;
        public int series_id;
        public String title;
        public String price;
        public String pay_bank;
        public String order_status;
        public int member_id;
        public String order_id;
        public String vip_url;
        public String add_date;
        public String term;
    }
}
