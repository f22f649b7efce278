/*
 * Checks whether two delimited strings hold the same items in any order by splitting both,
 * sorting, and comparing element by element; e.g. "a,b" and "b,a" with "," are equal.
 */
package com.talsalio.xiucaiwang.tool;

import java.util.Arrays;

public class StringEquase {
    /*
    比较两个字符串按分隔符拆分后的各项是否相同（不计顺序）
    存在问题，比较时无法消除空格
     */
    public static boolean MyStringEquals(String strA, String strB, String condition) {
        // condition is a regular expression, so a delimiter like | must be escaped.
        String[] correctArr = strA.split(condition);
        String[] memberArrz = strB.split(condition);
        Arrays.sort(correctArr);
        Arrays.sort(memberArrz);
        if (correctArr.length == memberArrz.length) {
            for (int o = 0; o < correctArr.length; o++) {
                String zq = correctArr[o];
                String yh = memberArrz[o];
                if (!zq.equals(yh)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
