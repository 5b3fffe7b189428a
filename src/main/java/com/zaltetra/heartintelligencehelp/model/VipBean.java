package com.zaltetra.heartintelligencehelp.model;

/**
 * VIP membership info from api/my/vipInfo (VipNewActivity).
 */
public class VipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * content is HTML; vip_price parses as a number; is_vip is "0" or "1".
     */
    public static class DataBean {
        private String content;
        private String vip_price;
        private String vip_old_price;
        private String is_vip = "0";
        private String valid_time;

        public String getContent() {
            return content;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getVip_old_price() {
            return vip_old_price;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getValid_time() {
            return valid_time;
        }
    }
}
