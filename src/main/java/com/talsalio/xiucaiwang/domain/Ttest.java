/*
 * Holds a set of WeChat Pay parameters, all as strings that callers can read but not change.
 */
package com.talsalio.xiucaiwang.domain;

/**
 * 微信支付参数
 */
public class Ttest {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Held as text. Use Long.parseLong if a numeric value is needed, and expect an exception
         * on null or non-digit input.
         */
        private String timestamp;
        private String packagevalue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getSign() {
            return sign;
        }
    }
}
