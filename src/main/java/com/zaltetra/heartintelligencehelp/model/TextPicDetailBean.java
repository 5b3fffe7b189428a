/*
 * Holds one detail record as a plain serializable object: an outer wrapper with an int state, a
 * String msg and a nested DataBean, and that DataBean with its many String fields plus two lists.
 * No method does more than read or write one field, so there is no required call order and no
 * value is checked. Whatever fills the object decides every value, and any field left unset stays
 * null, 0 or its declared default.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field or non-private method changes that id, and bytes written under the earlier
 * shape then fail Java deserialization with InvalidClassException.
 */
public class TextPicDetailBean implements Serializable {

    /**
     * Stays null until setData runs, so a caller chaining getData().getGoods_name() throws
     * NullPointerException on a wrapper whose payload was never filled.
     */
    private DataBean data;
    private String msg;
    /**
     * A primitive, so an absent value reads as 0 rather than null; the class attaches no meaning
     * to any particular number.
     */
    private int state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Static nested, so it can be created and serialized without an outer TextPicDetailBean. It
     * shares its simple name with UserInfo.DataBean in the same package, so code using both must
     * qualify one of them.
     */
    public static class DataBean implements Serializable {

        /**
         * Every scalar field here is a String, including ones whose names read as counts or
         * prices. Nothing converts them, so arithmetic or comparison needs parsing by the caller,
         * which must also cope with null or non-numeric text.
         */
        private String goods_name;
        private String goods_desc;
        private String goods_content;
        private String group_id;
        private String lecturer_id;
        private String class_id;
        private String label;
        private String click_num;
        private String goods_cover;
        /**
         * goods_price, vipPrice, add_fee_price, add_fee_vip_price and spread_price are independent
         * Strings. No method derives one from another, so changing one never updates the rest.
         */
        private String goods_price;
        private String goods_vip_scale;
        private String vipPrice;
        private String evaluate_num;
        private String try_see_content;
        private String lecturer_name;
        private String lecturer_avatar;
        private String subscribe_num;
        /**
         * No allowed set of values is defined for goods_state; any text, including null, is
         * accepted and returned unchanged.
         */
        private String goods_state;
        private String spread_id;
        private String spread_price;
        private String spread_rebate;
        private String spread_expect;
        private String haveCourse;
        /**
         * userFocus, userCollect and userPurchased start as "0" instead of null, so a reader that
         * never assigns them still sees "0". Calling a setter with null replaces that default with
         * null.
         */
        private String userFocus="0";
        private String userCollect="0";
        private String userPurchased="0";
        /**
         * Unlike the three fields above it, userEvaluate has no default and starts null.
         */
        private String userEvaluate;
        private String add_fee_price;
        private String add_fee_vip_price;
        private String spread_pic;
        private String lesson_count;
        private String member_course_count;
        private String spread_desc;
        private String evaluate_count;
        private String playback;
        private String url;
        /**
         * Holds whatever list reference setEvaluate received, and getEvaluate hands back that same
         * reference, so adding to the returned list alters this bean. Java serialization of a bean
         * with a non-null list also needs the list and each CommentBean in it to be serializable.
         */
        private List<CommentBean> evaluate;
        /**
         * is_vip and lecturer_master_price also start as "0" at construction, while
         * lecturer_master_id has no default and starts null.
         */
        private String is_vip="0";
        private String lecturer_master_price="0";
        private String lecturer_master_id;

        /**
         * Setter for add_fee_vip_price, placed ahead of its getter; the order in which members are
         * declared has no effect on behaviour.
         */
        public void setAdd_fee_vip_price(String add_fee_vip_price) {
            this.add_fee_vip_price = add_fee_vip_price;
        }

        public String getAdd_fee_price() {
            return add_fee_price;
        }

        public void setAdd_fee_price(String add_fee_price) {
            this.add_fee_price = add_fee_price;
        }

        public String getAdd_fee_vip_price() {
            return add_fee_vip_price;
        }

        public String getLecturer_master_price() {
            return lecturer_master_price;
        }

        public void setLecturer_master_price(String lecturer_master_price) {
            this.lecturer_master_price = lecturer_master_price;
        }

        public String getLecturer_master_id() {
            return lecturer_master_id;
        }

        public void setLecturer_master_id(String lecturer_master_id) {
            this.lecturer_master_id = lecturer_master_id;
        }

        /**
         * Declared after several methods, yet it is an ordinary instance field initialized along
         * with the others. It starts null and, like evaluate, is stored and returned by reference.
         */
        private List<String> subscribers;

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_content() {
            return goods_content;
        }

        public void setGoods_content(String goods_content) {
            this.goods_content = goods_content;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getLecturer_id() {
            return lecturer_id;
        }

        public void setLecturer_id(String lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getClick_num() {
            return click_num;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_vip_scale() {
            return goods_vip_scale;
        }

        public void setGoods_vip_scale(String goods_vip_scale) {
            this.goods_vip_scale = goods_vip_scale;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getEvaluate_num() {
            return evaluate_num;
        }

        public void setEvaluate_num(String evaluate_num) {
            this.evaluate_num = evaluate_num;
        }

        public String getTry_see_content() {
            return try_see_content;
        }

        public void setTry_see_content(String try_see_content) {
            this.try_see_content = try_see_content;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public String getLecturer_avatar() {
            return lecturer_avatar;
        }

        public void setLecturer_avatar(String lecturer_avatar) {
            this.lecturer_avatar = lecturer_avatar;
        }

        public String getSubscribe_num() {
            return subscribe_num;
        }

        public void setSubscribe_num(String subscribe_num) {
            this.subscribe_num = subscribe_num;
        }

        public String getGoods_state() {
            return goods_state;
        }

        public void setGoods_state(String goods_state) {
            this.goods_state = goods_state;
        }

        public String getSpread_id() {
            return spread_id;
        }

        public void setSpread_id(String spread_id) {
            this.spread_id = spread_id;
        }

        public String getSpread_price() {
            return spread_price;
        }

        public void setSpread_price(String spread_price) {
            this.spread_price = spread_price;
        }

        public String getSpread_rebate() {
            return spread_rebate;
        }

        public void setSpread_rebate(String spread_rebate) {
            this.spread_rebate = spread_rebate;
        }

        public String getSpread_expect() {
            return spread_expect;
        }

        public void setSpread_expect(String spread_expect) {
            this.spread_expect = spread_expect;
        }

        public String getHaveCourse() {
            return haveCourse;
        }

        public void setHaveCourse(String haveCourse) {
            this.haveCourse = haveCourse;
        }

        public String getUserFocus() {
            return userFocus;
        }

        public void setUserFocus(String userFocus) {
            this.userFocus = userFocus;
        }

        public String getUserCollect() {
            return userCollect;
        }

        public void setUserCollect(String userCollect) {
            this.userCollect = userCollect;
        }

        public String getUserPurchased() {
            return userPurchased;
        }

        public void setUserPurchased(String userPurchased) {
            this.userPurchased = userPurchased;
        }

        public String getUserEvaluate() {
            return userEvaluate;
        }

        public void setUserEvaluate(String userEvaluate) {
            this.userEvaluate = userEvaluate;
        }

        public List<CommentBean> getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(List<CommentBean> evaluate) {
            this.evaluate = evaluate;
        }

        public List<String> getSubscribers() {
            return subscribers;
        }

        /**
         * Keeps the caller's list as is, so a later change the caller makes to that list is seen
         * through getSubscribers.
         */
        public void setSubscribers(List<String> subscribers) {
            this.subscribers = subscribers;
        }

        public String getSpread_pic() {
            return spread_pic;
        }

        public void setSpread_pic(String spread_pic) {
            this.spread_pic = spread_pic;
        }

        public String getLesson_count() {
            return lesson_count;
        }

        public void setLesson_count(String lesson_count) {
            this.lesson_count = lesson_count;
        }

        public String getMember_course_count() {
            return member_course_count;
        }

        public void setMember_course_count(String member_course_count) {
            this.member_course_count = member_course_count;
        }

        public String getSpread_desc() {
            return spread_desc;
        }

        public void setSpread_desc(String spread_desc) {
            this.spread_desc = spread_desc;
        }

        public String getEvaluate_count() {
            return evaluate_count;
        }

        public void setEvaluate_count(String evaluate_count) {
            this.evaluate_count = evaluate_count;
        }

        public String getPlayback() {
            return playback;
        }

        public void setPlayback(String playback) {
            this.playback = playback;
        }

        /**
         * Stored as an unchecked String; nothing here confirms that it is a well-formed address.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
