/*
 * Holds the image verification code reply; Data pairs valid_id with valid_img.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 获取图形验证码的实体类
 * 
 * 
 */
public class GetImgValidateCodeBean {

	public Data data;
	public String message;
	public int status;

	// 里面的data对象
	public class Data {
		// 图形验证码相关
		public String valid_id;
		public String valid_img;
	}
}
