/*
 * Maps the series detail response into one DataBean that LessonDetailActivity and its tabs read.
 * LessonDetailFragment renders goods_desc as HTML, and LessonTableFragment lists lessons and
 * passes that list on to the play screens. A few flags start with defaults, so a response without
 * those keys still reads as a defined state.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/lesson/lesson: a series lesson as shown by LessonDetailActivity and its tabs. The
 * owner/purchase/collect/VIP flags are "0"/"1" strings; prices are numeric strings; lessons are its
 * sections.
 */
public class LessonDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String class_id;
        private String goods_name;
        private String goods_desc;
        private String goods_cover;
        private String spread_desc;
        private String spread_expect;
        private String spread_id;
        private String haveCourse;
        /**
         * userPurchased, userCollect and is_vip start as "0", so a response without those keys
         * reads as "0". userEvaluate and haveCourse have no default and are null then.
         */
        private String userPurchased = "0";
        private String userCollect = "0";
        private String userEvaluate;
        private String is_vip = "0";
        /**
         * vipPrice, goods_price and the two add_fee prices are separate numeric strings. None of
         * them is parsed here, and choosing between them is left to the caller.
         */
        private String vipPrice;
        private String goods_price;
        private String add_fee_price;
        private String add_fee_vip_price;
        /** Subscriber avatar URLs. */
        private List<String> subscribers;
        /**
         * Sections in list order. LessonTableFragment numbers them from 1 and stores this same
         * list in IApplication before opening a section.
         */
        private List<LessonTableBean> lessons;

        public String getClass_id() {
            return class_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public String getSpread_desc() {
            return spread_desc;
        }

        public String getSpread_expect() {
            return spread_expect;
        }

        public String getSpread_id() {
            return spread_id;
        }

        public String getHaveCourse() {
            return haveCourse;
        }

        public String getUserPurchased() {
            return userPurchased;
        }

        public String getUserCollect() {
            return userCollect;
        }

        public String getUserEvaluate() {
            return userEvaluate;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getAdd_fee_price() {
            return add_fee_price;
        }

        public String getAdd_fee_vip_price() {
            return add_fee_vip_price;
        }

        public List<String> getSubscribers() {
            return subscribers;
        }

        public List<LessonTableBean> getLessons() {
            return lessons;
        }
    }
}
