/*
 * Maps one page of the user's sign-ups; the rows sit at getData().getData(), and each row joins
 * the sign-up's id and status to a nested activity. Every value is a string read through a getter,
 * so status is compared as text. The nested activity has two start and end pairs,
 * activity_start_at/activity_end_at and start_at/end_at, and both are kept as sent.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Paged sign-ups of the current user from api/activity/myActivity (MyActivteActivity).
 */
public class MyActiveBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The paging object; only its data array is mapped.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * id is the sign-up record id; status is "1", "2", "3" or "end".
         */
        public static class DataBean {
            private String id;
            /**
             * status is compared as text against "1", "2", "3" or "end"; "end" is a word, not a
             * number.
             */
            private String status;
            /**
             * The activity the sign-up belongs to, nested one level down. It has no id here; the
             * detail answer carries it.
             */
            private ActivityBean activity;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public ActivityBean getActivity() {
                return activity;
            }

            public static class ActivityBean {
                private String title;
                /**
                 * This pair is kept apart from start_at and end_at below, and both pairs arrive as
                 * text.
                 */
                private String activity_start_at;
                private String activity_end_at;
                private String address;
                private String start_at;
                private String end_at;
                /**
                 * The cover image address as text.
                 */
                private String cover;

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

                public String getStart_at() {
                    return start_at;
                }

                public String getEnd_at() {
                    return end_at;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
