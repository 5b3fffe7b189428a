/*
 * Holds the string keys that screens use to put and read intent extras; a sender and its receiver
 * must use the same constant.
 */
package com.zaltetra.heartintelligencehelp.common;

/**
 * Intent extra keys shared by the screens.
 */
public class Contants {
    public static final String goods_id = "goods_id";
    public static final String lesson_id = "lesson_id";
    public static final String zixun_id = "zixun_id";
    public static final String lecturer_id = "lecturer_id";
    public static final String problem_id = "problem_id";
    public static final String answers_id = "answers_id";
    public static final String vip_share_url = "vip_share_url";
}
