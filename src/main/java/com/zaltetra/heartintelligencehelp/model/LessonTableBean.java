package com.zaltetra.heartintelligencehelp.model;

/**
 * One section of a series lesson's table of contents (data.lessons of api/lesson/lesson), as held by
 * IApplication for the section play screens. item_type: 1 text and pictures, 2 video, 3 audio.
 */
public class LessonTableBean {

    private String goods_id;
    private String goods_name;
    private String item_type;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getItem_type() {
        return item_type;
    }
}
