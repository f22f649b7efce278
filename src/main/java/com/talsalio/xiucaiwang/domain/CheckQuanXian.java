/*
 * Nests a single int flag as data.live.is_have. Callers must null-check data and live before
 * reading it, and an absent is_have reads as 0.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 直播权限
 */
public class CheckQuanXian {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private LiveBean live;

        public LiveBean getLive() {
            return live;
        }

        public static class LiveBean {
            private int is_have;

            public int getIs_have() {
                return is_have;
            }
        }
    }
}
