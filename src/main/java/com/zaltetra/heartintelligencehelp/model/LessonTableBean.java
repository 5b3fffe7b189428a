package com.zaltetra.heartintelligencehelp.model;

/**
 * One section of a series lesson's table of contents, as held by IApplication for the section
 * player. Callers only count the sections, so no field is read.
 */
public class LessonTableBean {
}
