/*
 * Holds a course list reply: data carries one N_URL_Data per course, alongside message and status.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

public class ClassifyCourse {
	public ArrayList<N_URL_Data> data;
	public String message;
	public int status;

	/**
	 * N_URL_Data is a non-static inner class, so each instance needs an enclosing ClassifyCourse;
	 * play_count and duration are ints.
	 */
	public class N_URL_Data {
		public String id;
		public String img_url;

		public int play_count;
		public String title;
		public String video_num;
		public String duration_time;
		public int duration;
		public String create_time;

		public String current_price;
		public String reserve_init;

		public String modify_time;
		public String reserve_num;
		public String brief;
		public String banner_url;
		public String content_type;
	}

}
