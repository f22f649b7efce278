/*
 * Banner list response: an int status and message around a list of non-static inner IndexData
 * entries, whose flags and times are all strings.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 首页Banner
 */

public class IndexBean {
    public int status;
    public String message;
    public ArrayList<IndexData> data;
    public class IndexData{
       public String id;
       public String title;
       public String banner_url;
       public String is_vip;
       public String is_reserve;
       public String begin_time;
       public String end_time;
    }
}
