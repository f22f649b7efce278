/*
 * Wraps a fragment in a full HTML page with a device-width viewport and scaled images; null input
 * gives an empty body rather than the text null.
 */
package com.talsalio.xiucaiwang.view;

/**
 * 把接口返回的html片段包成适配手机屏幕的完整页面（图片不超出屏幕宽度）
 */
public class HtmlFormat {

    public static String getNewContent(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
