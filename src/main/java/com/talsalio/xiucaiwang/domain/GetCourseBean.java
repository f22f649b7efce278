/*
 * Holds a tag's course list, one Info per course, with message and status.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * Tag标签下的课程列表(【我要学习】下方的列表)
 * 
 * 
 */
public class GetCourseBean {

	public ArrayList<Info> data;
	public String message;
	/**
	 * status is a String here, while most other reply classes in this package use an int.
	 */
	public String status;

	public class Info {
		public String id;
		public String img_url;
		public String title;
		public String video_num;//课程个数
		public int play_count;//播放次数
		public String current_price;
		public String reserve_init;//起售数量
		public String reserve_num;//保有数量
		public String brief;
		public String banner_url;
		public String modify_time;
		public String duration_time;
		public String create_time;
		public String content_type;//课程类别
		/**
		 * is_free_time is an int, while the free time bounds and free_time_box are strings.
		 */
		public int is_free_time;
		public String free_time_start;//免费时间段开始
		public String free_time_end;//免费时间段结束
		public int duration;//课程时间
		public String course_level;//推荐级别
		public String is_vip;//是否vip
		public String free_time_box;
	}
}
