/*
 * Holds shared string keys and flag values, so that the place storing a value and the place
 * reading it back use the same literal.
 */
package com.talsalio.xiucaiwang.global;

public class MyConstant {
    /**
     * MTRUE is "0" and MFALSE is "1", so checks against these must not read "1" as true.
     */
    public static final String MTRUE="0";
    public static final String MFALSE="1";
    public static final String MTWO="2";
    /**
     * These four are mixed case, unlike the upper-case keys below, and a String equals comparison
     * is case-sensitive.
     */
    public static final  String TYPE ="Type";
    public static final  String CANCEL ="Cancel";
    public static final  String COMPLETE ="Complete";
    public static final  String ERROR ="Error";

    /**
     * 课程相关的键值对
     */
    public static final  String COURSE_ID ="COURSEID";
    public static final  String COURSE_TYPE ="COURSETYPE";
    public static final  String LU_BO ="LUBO";
    public static final  String ZHI_BO ="ZHIBO";
    /**
     * 主页模块的键值对
     */
    //热门岗位
    public static final String GANG_WEI ="GANGWEI";
    //热门技能
    public static final String JI_NENG ="JINENG";
    //行业
    public static final String WEN_ZHANG ="WENZHANG";
    //问答
    public static final String WEN_DA ="WenDa";


}
