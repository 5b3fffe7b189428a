package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/lesson/single: one section with its cover, description, article content (text
 * sections), materials, audio or video url and the saved playback position in seconds.
 */
public class LessonPlayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String goods_name;
        private String goods_cover;
        private String goods_desc;
        private String goods_content;
        private String goods_url;
        /** Whole seconds as text; parsed with Integer.parseInt. */
        private String playback = "0";
        private List<CourseBean> attach;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getPlayback() {
            return playback;
        }

        public List<CourseBean> getAttach() {
            return attach;
        }
    }
}
