/*
 * Formats the current moment in the device's default time zone.
 */
package com.talsalio.xiucaiwang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间，格式yyyy-MM-dd HH:mm:ss
 */
public class GetTime {

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
