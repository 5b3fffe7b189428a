/*
 * Holds the search result nested as data.course.data, where each DataBean is one course group
 * found for the keyword. Every value is a String or a list of Strings and is returned as stored.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/lesson/search; the course tab reads data.course.data.
 */
public class SearchAllBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public static class CourseBean {
            /**
             * One entry per course group; null until set.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String group_id;
                private String group_cover;
                private String group_name;
                private String lecturer_name;
                private String lecturer_duty;
                private String subscribe_num;
                /**
                 * goods_type and item_type are codes kept as text, so compare them as Strings.
                 */
                private String goods_type;
                private String item_type;
                /**
                 * Tag texts for the course; this list has no default, so check for null before
                 * iterating.
                 */
                private List<String> label;

                public String getGroup_id() {
                    return group_id;
                }

                public String getGroup_cover() {
                    return group_cover;
                }

                public String getGroup_name() {
                    return group_name;
                }

                public String getLecturer_name() {
                    return lecturer_name;
                }

                public String getLecturer_duty() {
                    return lecturer_duty;
                }

                public String getSubscribe_num() {
                    return subscribe_num;
                }

                public String getGoods_type() {
                    return goods_type;
                }

                public String getItem_type() {
                    return item_type;
                }

                public List<String> getLabel() {
                    return label;
                }
            }
        }
    }
}
