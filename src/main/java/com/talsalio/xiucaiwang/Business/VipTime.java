/*
 * Checks that a yyyy-MM-dd date has not passed, then rounds up the three-part difference that
 * MyTime.timeDifference gives for the stored VIP expiry at 23:59:59, and returns it as a string.
 * It returns null on a parse error, a past date, a null difference or an all-zero one.
 */
package com.talsalio.xiucaiwang.Business;

import com.talsalio.xiucaiwang.tool.MyTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * vip到期时间相关设置 String str为“yyyy-MM-dd”格式
 */
public class VipTime {
    public String vipTime(String str) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        String str2=null;
        try {
            Date vipdate= sdf.parse(str);
            Date nowdate = new Date();
            // str parses to midnight, so a date equal to today already fails this test. The
            // difference below is computed from the stored expiry in UserData, not from str.
            if(vipdate.getTime()>=nowdate.getTime()) {
                Long[] mtime = MyTime.timeDifference(UserData.getVipExpireTime() + " 23:59:59");
                if (mtime != null) {
                    // Rounds up: mtime[0] grows by one when mtime[1] or mtime[2] is positive, so
                    // {3,0,0} gives "3" and {3,2,0} gives "4". When mtime[0] is not positive, any
                    // positive remainder gives "1", and {0,0,0} gives null.
                    if (mtime[0] > 0) {
                        if (mtime[1] > 0) {
                            if (mtime[2] > 0) {
                               str2 = String.valueOf(mtime[0]+1);
                            } else {
                                str2 = String.valueOf(mtime[0]+1);
                            }
                        } else {
                            if (mtime[2] > 0) {
                                str2 = String.valueOf(mtime[0]+1);
                            } else {
                                str2 = String.valueOf(mtime[0]);
                            }
                        }
                    } else {
                        if (mtime[1] > 0) {
                            if (mtime[2] > 0) {
                                str2 = String.valueOf(1);
                            } else {
                                str2 = String.valueOf(1);
                            }
                        } else {
                            if (mtime[2] > 0) {
                                str2 = String.valueOf(1);
                            } else {
                                str2 = null;
                            }
                        }
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str2;
    }
}
