/*
 * Holds the learner's course list, where each SET_Data carries progress fields.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 我的课程实体类
 * 
 * 
 */
public class MyCourseBean {

	/**
	 * 我的课程总学习的课程
	 */

	public ArrayList<SET_Data> data;
	public String message;
	public int status;

	public class SET_Data {
		public String id;
		public String title;
		public String banner_url;
		/**
		 * complete_rate is a float, while complete_count and video_num are strings.
		 */
		public float complete_rate;
		public String complete_count;
		public String video_num;
		public String is_vip;
		public String free_time_start;
		public String free_time_end;

		public String last_learn_time;

	}
}
