/*
 * Maps one gift detail response to a DataBean of four text fields. vip_price is not parsed here,
 * and any field is null when its key is missing.
 */
package com.zaltetra.heartintelligencehelp.model;

/**
 * One VIP gift from api/agent/giveDetail: giver, advice text and VIP price.
 */
public class GiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String advice;
        private String member_avatar;
        private String member_name;
        private String vip_price;

        public String getAdvice() {
            return advice;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getVip_price() {
            return vip_price;
        }
    }
}
