/*
 * Holds one audio lesson for its detail screen, wrapped as data: the lesson and its lecturer,
 * prices, counts, the playable url, comments and subscriber avatars. Apart from setUserFocus there
 * are only getters, so userFocus is the one value that can change after loading. Six flag and
 * price fields start as "0", so they read "0" rather than null unless a value is set; every other
 * field starts null.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Audio lesson detail from api/lesson/audio (MusicVideoDetailActivity). Every scalar is a String;
 * the flags the screen compares start as "0" like in VideoDetailBean.
 */
public class MusicDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * playback is the resume position in whole seconds; subscribers are avatar URLs.
     */
    public static class DataBean {
        /**
         * Whole seconds as text, so a caller parses it before seeking; the "0" default parses to
         * 0.
         */
        private String playback = "0";
        private String is_vip = "0";
        private String userCollect = "0";
        private String userFocus = "0";
        private String userPurchased = "0";
        private String lecturer_master_price = "0";
        /**
         * haveCourse and userEvaluate have no default, unlike the flags above, so compare them
         * null-safely, for example with "0".equals(value).
         */
        private String haveCourse;
        private String userEvaluate;
        /**
         * Ids are kept as text and returned as they are.
         */
        private String lecturer_master_id;
        private String lecturer_id;
        private String lecturer_name;
        private String lecturer_avatar;
        private String spread_id;
        private String spread_expect;
        private String spread_desc;
        private String goods_name;
        private String goods_cover;
        private String goods_desc;
        /**
         * Prices are text: goods_price and vipPrice, then add_fee_price and add_fee_vip_price.
         * Callers parse them before comparing or adding.
         */
        private String goods_price;
        private String vipPrice;
        private String add_fee_price;
        private String add_fee_vip_price;
        /**
         * Counters are text; callers parse them, and a counter that was never set is null.
         */
        private String click_num;
        private String subscribe_num;
        private String evaluate_num;
        /**
         * The playable audio address.
         */
        private String url;
        private String group_id;
        private String class_id;
        /**
         * Comment rows as CommentBean; null until set, so check before iterating.
         */
        private List<CommentBean> evaluate;
        private List<String> subscribers;

        public String getPlayback() {
            return playback;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getUserCollect() {
            return userCollect;
        }

        public String getUserFocus() {
            return userFocus;
        }

        /**
         * The one setter: it lets userFocus be changed in place after loading, without building a
         * new object.
         */
        public void setUserFocus(String userFocus) {
            this.userFocus = userFocus;
        }

        public String getUserPurchased() {
            return userPurchased;
        }

        public String getLecturer_master_price() {
            return lecturer_master_price;
        }

        public String getHaveCourse() {
            return haveCourse;
        }

        public String getUserEvaluate() {
            return userEvaluate;
        }

        public String getLecturer_master_id() {
            return lecturer_master_id;
        }

        public String getLecturer_id() {
            return lecturer_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getLecturer_avatar() {
            return lecturer_avatar;
        }

        public String getSpread_id() {
            return spread_id;
        }

        public String getSpread_expect() {
            return spread_expect;
        }

        public String getSpread_desc() {
            return spread_desc;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public String getAdd_fee_price() {
            return add_fee_price;
        }

        public String getAdd_fee_vip_price() {
            return add_fee_vip_price;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getSubscribe_num() {
            return subscribe_num;
        }

        public String getEvaluate_num() {
            return evaluate_num;
        }

        public String getUrl() {
            return url;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public List<CommentBean> getEvaluate() {
            return evaluate;
        }

        public List<String> getSubscribers() {
            return subscribers;
        }
    }
}
