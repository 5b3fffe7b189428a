/*
 * Carries the customer-service contact as data.value with a phone number and a weixin field, both
 * strings that stay null when the reply omits them.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Customer-service contact from api/common/webSetting with code customer_service.
 */
public class ServiceConnectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ValueBean value;

        public ValueBean getValue() {
            return value;
        }

        /**
         * Both fields are read-only from outside, since no setters exist.
         */
        public static class ValueBean {
            private String phone;
            private String weixin;

            public String getPhone() {
                return phone;
            }

            public String getWeixin() {
                return weixin;
            }
        }
    }
}
