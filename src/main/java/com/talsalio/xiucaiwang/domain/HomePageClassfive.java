/*
 * Holds category modules for a discovery page: each Module has a name, icon and id, plus its
 * lessons as SmallModule entries.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 发现分类课程的实体类
 * 
 * 
 */
public class HomePageClassfive {

	public ArrayList<Module> data;
	public String message;
	public int status;

	public class Module {
		public ArrayList<SmallModule> lessons;
		
		public String name;
		public String icon_url;
		public String id;

		public class SmallModule {
			public String id;
			public String img_url;
			public String title;// 课程名称
			public String brief;
			public String banner_url;
			public String modify_time; 
			/**
			 * is_free_time, play_count and duration are ints; the other counts, prices and time
			 * bounds are strings.
			 */
			public int is_free_time;
			public String duration_time;//课程时间
			public int play_count;
			public int duration;
			public String reserve_num;
			public String content_type;
			public String course_level;
			public String video_num;
			public String create_time;
			public String is_vip;
			public String current_price;
			public String reserve_init; // 起售数量 已售
			public String free_time_start;
			public String free_time_end;
			public String free_time_box;
		}
	}
}
