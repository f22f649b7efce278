/*
 * Holds the first-level category list; each SET_Data carries its second-level categories in child.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 获取首页的分类 (一级分类)
 * 
 * 
 */
public class GETCATE_Bean {

	public ArrayList<SET_Data> data;
	public String message;
	public int status;

	public class SET_Data {
		public int id;
		public String name;
		public String icon_url;
		public String description;
		public int parent_category_id;//父类级别
		public int topic_id;//专题级别
		
		public ArrayList<GETCATETag_Data> child;//二级分类

		/**
		 * Unlike SET_Data, these entries keep id, parent_category_id and topic_id as strings, so
		 * comparing values across levels needs a conversion.
		 */
		public class GETCATETag_Data {
			public String id;
			public String name;
			public String icon_font_css;
			public String description;
			public String parent_category_id;//父类级别
			public String topic_id;//专题级别
		}
	}
}
