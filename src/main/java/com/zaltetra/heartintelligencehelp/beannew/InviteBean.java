package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Distribution link of the user from api/share/distribution.
 */
public class InviteBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
