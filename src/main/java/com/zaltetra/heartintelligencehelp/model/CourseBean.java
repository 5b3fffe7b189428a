package com.zaltetra.heartintelligencehelp.model;

/**
 * A course material attached to a lesson section (element of data.attach in api/lesson/single).
 * Callers only count the materials, so no field is read.
 */
public class CourseBean {
}
