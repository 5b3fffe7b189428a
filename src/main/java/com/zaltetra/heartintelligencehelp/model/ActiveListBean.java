/*
 * Maps a paged list of offline activities. The outer data object wraps an inner data array, so
 * callers reach the rows through getData().getData(). Each row keeps its card fields, status,
 * sign-up flag and price as the JSON sends them, with no parsing.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/activity/index: a page of offline activities.
 */
public class ActiveListBean {
    /**
     * The page object; its own data array holds the rows.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null when the page has no data key; a page with no rows is an empty list instead.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One activity card. Among its fields only is_sign is numeric, so a missing is_sign reads
         * as 0, not joined.
         */
        public static class DataBean {
            private String id;
            private String title;
            private String activity_start_at;
            private String activity_end_at;
            private String address;
            /**
             * Text, like price, so any count arithmetic needs parsing by the caller.
             */
            private String member_count;
            private String cover;
            /** pending, progressing or end */
            private String status;
            /** 1 = joined */
            private int is_sign;
            /** "0.00" = free */
            private String price;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getActivity_start_at() {
                return activity_start_at;
            }

            public String getActivity_end_at() {
                return activity_end_at;
            }

            public String getAddress() {
                return address;
            }

            public String getMember_count() {
                return member_count;
            }

            public String getCover() {
                return cover;
            }

            public String getStatus() {
                return status;
            }

            public int getIs_sign() {
                return is_sign;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
