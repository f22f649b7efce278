/*
 * Static date and time helpers built around the pattern yyyy-MM-dd HH:mm:ss: they split a
 * timestamp into display parts, classify a moment against a start and an end, format the current
 * time, and compute differences in seconds or in days, hours and minutes. Parse failures print a
 * stack trace and yield null rather than throwing.
 */
package com.talsalio.xiucaiwang.tool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

public class MyTime {

    /*
     * 将时间字符串拆分为月、日、时、分、星期、年
     */
    public static String[] getsingleTime(String str) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe; input must
        // match this pattern or null is returned.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dfs.parse(str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1;
            String monthString;
            // Pads to two digits, e.g. month 3 becomes "03"; day and minute are padded the same
            // way, but the hour at index 2 is not.
            if (10 > month1) {
                monthString = "0" + month1;
            } else {
                monthString = "" + month1;
            }
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String beginDayString;
            if (10 > day) {
                beginDayString = "0" + day;
            } else {
                beginDayString = "" + day;
            }
            int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
            int minute1 = calendar.get(Calendar.MINUTE);
            String beginMinuteString;
            if (10 > minute1) {
                beginMinuteString = "0" + minute1;
            } else {
                beginMinuteString = "" + minute1;
            }
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so slot 0 of xq is an unused
            // placeholder and 1 maps to 日.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            String[] xq = {"", "日", "一", "二", "三", "四", "五", "六"};

            // Order: month, day, hour, minute, weekday character, year.
            return new String[]{monthString, beginDayString, hour1 + "", beginMinuteString, xq[week], year + "",};
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return null;
    }

    /*
     * 通过比较获取人员状态 0未上场，1上场中，2下场
     */
    public static String compareTime(String beginTime,String time, String endTime) {
        // Stays null when a parse fails; otherwise exactly one branch sets it, since the three
        // conditions cover every ordering of time against the bounds.
        String state = null;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long beginTimeString = dfs.parse(beginTime).getTime();
            long timeString = dfs.parse(time).getTime();
            long endTimeString = dfs.parse(endTime).getTime();
            //用户上场时间小于开始时间
            if (timeString < beginTimeString) {
                state = "0";
            }
            //用户上场时间大于等于开始时间，小于结束时间
            else if (timeString < endTimeString & timeString >= beginTimeString) {
                state = "1";
            }
            //用户上场时间大于等于结束时间
            else if (timeString >= endTimeString) {
                state = "2";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return state;

    }

    /**
     * Fields are not zero-padded, e.g. 9:05:03 comes out as 9:5:3.
     */
    public static String getTime() {
        String mYear, mMonth, mDay, HousrOfDay, min, SS;
        Calendar c = Calendar.getInstance();//获取当前时间
        mYear = c.get(Calendar.YEAR) + "";
        mMonth = (c.get(Calendar.MONTH) + 1) + "";
        mDay = c.get(Calendar.DAY_OF_MONTH) + "";
        HousrOfDay = c.get(Calendar.HOUR_OF_DAY) + "";
        min = c.get(Calendar.MINUTE) + "";
        SS = c.get(Calendar.SECOND) + "";
        return mYear + "-" + mMonth + "-" + mDay + " " + HousrOfDay + ":" + min + ":" + SS;
    }

    //根据字符串时间返回毫秒值
    public static int timestampTransform(String time) {
        // Reads the first whitespace-separated token as HH:mm:ss, e.g. "01:02:03" gives
        // (3600+120+3)*1000 = 3723000; null gives 0, and hours above 596 overflow the int.
        int ii = 0;
        if (time != null) {
            Scanner input = new Scanner(time);
            String s = input.next();
            int index1 = s.indexOf(":");
            int index2 = s.indexOf(":", index1 + 1);
            int hh = Integer.parseInt(s.substring(0, index1));
            int mi = Integer.parseInt(s.substring(index1 + 1, index2));
            int ss = Integer.parseInt(s.substring(index2 + 1));
            ii = hh * 60 * 60 + mi * 60 + ss;
            ii = ii * 1000;
        }
        return ii;
    }

    //传入两个参数时间，计算时间差返回一个秒数
    public static Long timeSecond(String StartTime,String endTime) {
        // Returns end minus start in whole seconds, negative if end is earlier, or null if either
        // string fails to parse.
        Long di = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(endTime);//结束时间
            Date d2 = df.parse(StartTime);//开始时间
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            di = diff / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return di;
    }



    //计算截至时间与当前系统时间的差值
    public static Long[] timeDifference(String endTime) {
        Long[] timeArr = new Long[3];
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(endTime);//结束时间
            Date d2 = df.parse(MyTime.getTime());//当前时间
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            // Splits the millisecond gap, e.g. 90061000 ms gives 1 day, 1 hour and 1 minute, with
            // leftover seconds dropped; a past endTime yields zero or negative parts because
            // division truncates toward zero.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60));
            long min = minutes / (60 * 1000);
            timeArr[0] = days;
            timeArr[1] = hours;
            timeArr[2] = min;
        } catch (ParseException e) {
            e.printStackTrace();
            timeArr = null;
        }
        return timeArr;
    }
}
