/*
 * Maps a page of lessons, nested as data.data, to items carrying a second cover, name,
 * description, lecturer, subscriber count, goods and item types and a group id. TeacherMainBean
 * reuses the item class for a lecturer's lessons, so a field change here affects both.
 */
package com.zaltetra.heartintelligencehelp.eventbean;

import java.util.List;

/**
 * Paged practice lessons from api/lesson/goods (TeachersFragment).
 */
public class PracticeBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The list sits directly in this object, with no list wrapper between data and the items.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * goods_type "3" is a single lesson whose item_type picks text ("1"), video ("2") or audio ("3").
         */
        public static class DataBean {
            private String goods_cover2;
            private String goods_name;
            private String goods_desc;
            private String lecturer_name;
            private String subscribe_num;
            private String goods_type;
            private String group_id;
            private String item_type;

            public String getGoods_cover2() {
                return goods_cover2;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getLecturer_name() {
                return lecturer_name;
            }

            /**
             * subscribe_num is text; counting or sorting by it needs a parse first.
             */
            public String getSubscribe_num() {
                return subscribe_num;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getGroup_id() {
                return group_id;
            }

            public String getItem_type() {
                return item_type;
            }
        }
    }
}
