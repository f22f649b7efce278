/*
 * Public title, type and progress fields for one section; the ints default to 0.
 */
package com.talsalio.xiucaiwang.domain;

public class LuBoChapter {
    /**
     * 小节名
     */
      public String title;

    /**
     * 类型
     */
    public int type;
    /**
     * 进度
     */
    public int progress;
}
