/*
 * Holds a topic list reply; status and every TopicInto field, counts included, are strings.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

public class HomePagerZT {
	public ArrayList<TopicInto> data;
	public String message;
	public String status;

	public class TopicInto {
		public String id;
		public String course_count;
		public String name;
		public String alias;
		public String image_url;
		public String learn_count;
	}
}
