package com.talsalio.xiucaiwang.domain;

/**
 * 
 * 更新版本值对象(home.json接口)
 * 
 * 
 */
public class Home {

	public Data data;
	public String message;
	public int status;

	public class Data {
		public int force_update; // 是否强制更新 0否 1是 字段
		/**
		 * version is an int, so it compares numerically, unlike the string fields beside it.
		 */
		public int version; // 当前版本号 字段
		public String os;
		public String download_url; // 升级下载地址 字段
		public String summary;

	}

}
