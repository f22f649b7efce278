package com.talsalio.xiucaiwang.domain;

/**
 * 学习计划实体对象
 * 
 * 
 */
public class StudyPlanBean {
	public String time;// 学习时间
	/**
	 * size is a float and course_id a String, unlike the courseId read with getInt in CourseDB.
	 */
	public float size;//课程大小
	public String title; //课程名字
	public String img; // 源图片路径
	public String course_id;//课程id
	public boolean check; // true为选中
}
