/*
 * Static input checks for form fields. Each check takes the entered text and the view it came
 * from; on the first rule that fails it toasts a message, moves focus to that view and returns
 * false. A null value skips every rule and passes. The is* helpers are regex matchers used by the
 * checks and callable on their own.
 */
package com.talsalio.xiucaiwang.tool;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckEditText {


    public static boolean checkPhone(String checkValue, View view) {
        if (checkValue != null) {
            if ("".equals(checkValue)) {
                ToastUtilis.showToast("手机号不能为空");
                // view is used here without a null check, unlike in checkPassword and checkName.
                view.requestFocus();
                return false;
            } else if (!isMobile(checkValue)) {
                ToastUtilis.showToast("请输入正确的手机号");
                view.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean checkImgCode(String checkValue, View view) {
        if (checkValue != null) {
            if ("".equals(checkValue)) {
                ToastUtilis.showToast("图片验证码不能为空");
                view.requestFocus();
                return false;
            } else if (4 != checkValue.getBytes().length) {
                ToastUtilis.showToast("图片验证码格是不正确");
                view.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean checkSMSCode(String checkValue, View view) {
        if (checkValue != null) {
            if ("".equals(checkValue)) {
                ToastUtilis.showToast("请输入短信验证码");
                view.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean checkPassword(String checkValue, View view) {
        if (checkValue != null) {
            // Length bounds are inclusive: 6 and 18 characters pass, 5 and 19 fail.
            if ("".equals(checkValue) || checkValue.length() < 6 || checkValue.length() > 18) {
                ToastUtilis.showToast("密码格式:6-18位,区分大小写");
                if (view != null) {
                    view.requestFocus();
                }
                return false;
            }
        }
        return true;
    }

    public static boolean checkName(String checkValue, View view) {
        if (checkValue != null) {
            if ("".equals(checkValue)) {
                ToastUtilis.showToast("请输入姓名");
                if (view != null) {
                    view.requestFocus();
                }
                return false;
            } else if (isNum(checkValue)) {
                ToastUtilis.showToast("姓名不能为纯数字");
                if (view != null) {
                    view.requestFocus();
                }
                return false;
            }
        }
        return true;
    }


    /**
     * 手机
     */
    public static boolean isMobile(String mobile) {
        // Requires exactly eleven digits starting with 1; spaces, a leading + or a country code
        // fail. The pattern is compiled on each call.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher isMob = pattern.matcher(mobile);
        return isMob.matches();
    }


    /**
     * 电子邮件
     */
    public static boolean isEmail(String email) {
        Pattern pattern = Pattern
            .compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
        Matcher isMob = pattern.matcher(email);
        return isMob.matches();
    }

    /**
     * 判断是否为纯数字
     */
    public static boolean isNum(String num) {
        // Needs at least one digit, so an empty string is not counted as a number.
        Pattern pattern = Pattern.compile("^\\d+$");
        Matcher isNum = pattern.matcher(num);
        return isNum.matches();
    }
}
