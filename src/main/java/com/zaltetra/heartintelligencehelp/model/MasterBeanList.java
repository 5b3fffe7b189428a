/*
 * Holds one page of masters the way the response nests them: getData().getList().getData() walks
 * from the response down to the DataBean rows, one row per master. Every value is a String, counts
 * and prices included, so callers parse whatever they compute with. No field has an initializer,
 * so each one stays null until something sets it.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Paged masters of one category from api/problem/masters (TeacherListFragment).
 */
public class MasterBeanList {
    /**
     * Outer wrapper; it is null until set, so getData() can return null and the chain above must
     * be checked at each level.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Middle level whose only content is the list object.
     */
    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The rows of this page; the list itself can be null as well as empty.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * goods_rate is a fraction as text, e.g. "0.985"; lecturer_id "0" means not a lecturer.
             */
            public static class DataBean {
                private String id;
                private String member_avatar;
                private String member_name;
                private String title;
                private String price;
                private String lecturer_id;
                private String answered_count;
                private String agree_count;
                private String goods_rate;
                /**
                 * Categories of the master; each ClassesBean carries only its name.
                 */
                private List<ClassesBean> classes;

                public String getId() {
                    return id;
                }

                public String getMember_avatar() {
                    return member_avatar;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getTitle() {
                    return title;
                }

                public String getPrice() {
                    return price;
                }

                /**
                 * The class note makes "0" the not-a-lecturer value, so compare as text with
                 * "0".equals(getLecturer_id()), which also copes with null.
                 */
                public String getLecturer_id() {
                    return lecturer_id;
                }

                public String getAnswered_count() {
                    return answered_count;
                }

                public String getAgree_count() {
                    return agree_count;
                }

                public String getGoods_rate() {
                    return goods_rate;
                }

                public List<ClassesBean> getClasses() {
                    return classes;
                }

                public static class ClassesBean {
                    private String class_name;

                    public String getClass_name() {
                        return class_name;
                    }
                }
            }
        }
    }
}
