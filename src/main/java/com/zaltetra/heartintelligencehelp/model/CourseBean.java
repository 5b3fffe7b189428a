package com.zaltetra.heartintelligencehelp.model;

/**
 * A course material attached to a lesson section (element of data.attach in api/lesson/single).
 */
public class CourseBean {

    private String name;

    public String getName() {
        return name;
    }
}
