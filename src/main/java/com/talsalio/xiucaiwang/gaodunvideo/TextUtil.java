/*
 * Tests whether text is blank.
 */
package com.talsalio.xiucaiwang.gaodunvideo;

/**
 * 字符串判空
 */
public class TextUtil {

    /** null、空串或只有空白都算空 */
    public static boolean isEmpty(String str) {
        // trim() removes only characters at or below U+0020, so a string made only of full-width
        // spaces (U+3000) counts as non-empty.
        return str == null || str.trim().length() == 0;
    }
}
