/*
 * Holds what sharing a VIP gift needs, a cover image, title, description and target url, all under
 * data as read-only strings that stay null when absent.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Share content of a VIP gift from api/share/agentVip.
 */
public class ShareVipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cover;
        private String desc;
        private String url;
        private String title;

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
