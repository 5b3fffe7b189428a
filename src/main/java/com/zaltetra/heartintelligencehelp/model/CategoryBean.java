package com.zaltetra.heartintelligencehelp.model;

/**
 * A course type or knowledge point shown in LessonActivity's category grids (filled by hand from
 * api/lesson/category).
 */
public class CategoryBean {

    private String cid;
    private String class_name;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
}
