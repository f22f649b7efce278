/*
 * Reports whether the locally stored download course list holds fewer than 10 entries.
 */
package com.talsalio.xiucaiwang.business;

import android.content.Context;

import com.talsalio.xiucaiwang.db.CourseDB;
import com.talsalio.xiucaiwang.domain.DownloadCourseBean;

import java.util.ArrayList;

public class DownloadUpperLimit {

    /**
     * 判断下载内容是否达到上限
     */
    public static boolean isOverflow(Context context) {
        CourseDB courseDB = new CourseDB(context);
        ArrayList<DownloadCourseBean> downloadList = courseDB.getCouseList();
        // Returns true while fewer than 10 courses are stored, and false at 10 or more.
        if (downloadList.size() < 10) {
            return true;
        }
        return false;
    }


}
