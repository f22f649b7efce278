/*
 * Holds a reply whose data is a bare int count.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 下载课程数量
 */
public class Getdownloadcoursecount {
	public int data;
	public String message;
	public int status;

}
