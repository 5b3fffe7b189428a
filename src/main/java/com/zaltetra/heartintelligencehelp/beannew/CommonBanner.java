package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Response of api/common/banner (Find and Teachers tabs): the banner slides and where a tap leads.
 */
public class CommonBanner {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String adv_image;
        /** 1 ad link, 2 news, 3 html, 4 detail screen chosen by server_url.type */
        private String adv_type;
        private String adv_url;
        private String adv_detail;
        private ServerUrlBean server_url;

        public String getAdv_image() {
            return adv_image;
        }

        public String getAdv_type() {
            return adv_type;
        }

        public String getAdv_url() {
            return adv_url;
        }

        public String getAdv_detail() {
            return adv_detail;
        }

        public ServerUrlBean getServer_url() {
            return server_url;
        }

        public static class ServerUrlBean {
            private String id;
            /** course, article, audio, video, lecturer or information */
            private String type;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }
        }
    }
}
