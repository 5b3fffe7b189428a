/*
 * Maps one page of the lesson list. The outer data object wraps a second data array, reached as
 * getData().getData(). Each row keeps its display fields, price and the goods_type, item_type and
 * group_id codes as the JSON's text.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/lesson/goods and api/lesson/free: a page of lessons for the lesson list.
 */
public class LessonListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null when the response has no inner data key.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String goods_cover;
            private String goods_name;
            private String goods_desc;
            private String lecturer_name;
            /**
             * subscribe_num and price are text, so showing or sorting them as numbers needs
             * parsing by the caller.
             */
            private String subscribe_num;
            private String price;
            private String goods_type;
            private String item_type;
            private String group_id;

            public String getGoods_cover() {
                return goods_cover;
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

            public String getPrice() {
                return price;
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
