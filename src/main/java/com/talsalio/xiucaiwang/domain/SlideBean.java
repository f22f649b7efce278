/*
 * Holds the image carousel reply, one L_URL_Data per slide with id, image URL, content and name.
 */
package com.talsalio.xiucaiwang.domain;

import java.util.ArrayList;

/**
 * 网络图片轮播的实体类
 * 
 * 
 */
public class SlideBean {
	public ArrayList<L_URL_Data> data;
	public String message;
	public int status;

	public class L_URL_Data {
		public String id;
		public String img_url;
		public String content;
		public String name;
	}
}
