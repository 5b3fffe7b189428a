/*
 * Holds one poster under data, with its id, image and url, and its time and week kept as the text
 * the reply sends.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Today's poster from api/information/playbill.
 */
public class SignBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * time and week are strings, so any date handling or formatting is left to the caller.
         */
        private String time;
        private String week;
        private String image;
        private String url;

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getWeek() {
            return week;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
