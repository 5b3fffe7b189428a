/*
 * Holds a page of goods under data.data, each item with a second cover, name, description,
 * lecturer, subscriber count, goods and item types and a group id.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Response of api/lesson/goods for the "一起创业" list (a page of goods).
 */
public class TogetherChuangye {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Unlike the data.list.data replies, the list sits directly in this object, so getData here
     * yields the items with no ListBean step.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The cover field is goods_cover2, not goods_cover, so only a reply key of that exact
             * name fills it.
             */
            private String goods_cover2;
            private String goods_name;
            private String goods_desc;
            private String lecturer_name;
            private String subscribe_num;
            private String goods_type;
            private String item_type;
            private String group_id;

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

            public String getSubscribe_num() {
                return subscribe_num;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getGroup_id() {
                return group_id;
            }
        }
    }
}
