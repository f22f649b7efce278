/*
 * Parses three "yyyy-MM-dd HH:mm:ss" timestamps and stores them, together with the whole days and
 * leftover hours from the present time to the end time, under keys 1 to 5 of a shared SparseArray.
 */
package com.talsalio.xiucaiwang.business;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** 免费时间
 *
 */
public class GratisTime {
    /**
     * Static and reused, so every call returns the same instance, and a failed parse returns the
     * values left by the previous call.
     */
    private static SparseArray<Long> sparseArray = new SparseArray<Long>();

    /** 免费时间
     * @param startTime --课程最早开始时间
     * @param endTime --课程最晚结束时间
     * @return 返回一个存放时间戳的集合
     */
    public static SparseArray<Long> gratisTime(String startTime, String presentTime, String endTime){
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long presenT = dfs.parse(presentTime).getTime();
            long startT = dfs.parse(startTime).getTime();
            long endT = dfs.parse(endTime).getTime();
            // Whole days left; with 53 hours to go, this gives 2 and the next line gives 53 - 48 =
            // 5 hours.
            long valueTwo = (endT - presenT) / (24 * 60 * 60 * 1000);
            long hour =  (endT - presenT) / (60 * 60 * 1000) - valueTwo * 24;
            sparseArray.put(1,presenT);
            sparseArray.put(2,startT);
            sparseArray.put(3,endT);
            sparseArray.put(4,valueTwo);
            sparseArray.put(5,hour);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sparseArray;
    }



}
