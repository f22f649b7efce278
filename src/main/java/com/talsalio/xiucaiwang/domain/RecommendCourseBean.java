/*
 * Holds one recommended course as flat public fields with no envelope, unlike the reply classes
 * that wrap data with message and status.
 */
package com.talsalio.xiucaiwang.domain;

public class RecommendCourseBean {
          public  String id;
          public  String img_url;
          public  String title;
          /**
           * play_count and duration are the only int fields.
           */
          public  int play_count;
          public  String video_num;
          public  String duration_time;
          public  int duration;
          public  String create_time;
          public  String current_price;
          public  String reserve_init;
          public  String modify_time;
          public  String reserve_num;
          public  String brief;
          public  String banner_url;
          public  String content_type;

}
