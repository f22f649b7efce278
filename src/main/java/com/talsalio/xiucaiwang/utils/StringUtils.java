/*
 * Thin static forwards to CheckEditText, so the mobile, email and number checks follow one rule
 * set, and changing a rule there changes it here too.
 */
package com.talsalio.xiucaiwang.utils;

import com.talsalio.xiucaiwang.tool.CheckEditText;

/**
 * 旧版的格式检查，规则同tool.CheckEditText
 */
public class StringUtils {

    public static boolean isMobile(String mobile) {
        return CheckEditText.isMobile(mobile);
    }

    public static boolean isEmail(String email) {
        return CheckEditText.isEmail(email);
    }

    public static boolean isNum(String num) {
        return CheckEditText.isNum(num);
    }
}
