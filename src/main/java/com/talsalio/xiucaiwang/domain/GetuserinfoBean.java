/*
 * Holds the user profile reply: Data has member fields plus three option lists, and each list item
 * has a checked flag.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 
 * 注册第二步完善个人信息(getuserinfo.json接口)对应的实体类
 * 
 * 
 */
public class GetuserinfoBean {

	public Data data;
	public String message;
	public int status;

	public class Data {
		public String member_id;
		public String username;
		public String avatar;

		public String company;
		public String position;

		/**
		 * checked is an int in BUS and WORK but a String in FOCUS, so the same test reads
		 * differently per list.
		 */
		public ArrayList<BUS> business;// 从事二级行业
		public ArrayList<FOCUS> focus_cate;// 感兴趣的一级行业
		public ArrayList<WORK> workyear;// 工作年限

		public class WORK {
			public int id;
			public String value;
			public int checked;
		}

		public class FOCUS {
			public String id;
			public String name;
			public String checked;
		}

		public class BUS {
			public String id;
			public String bussiness_name;
			public int checked;
		}
	}
}
