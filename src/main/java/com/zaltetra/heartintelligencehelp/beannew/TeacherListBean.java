/*
 * Maps a paged reply nested three deep, data.list.data, to a list of masters with id, avatar, name
 * and price; reaching an entry takes getData, getList and getData again, and any of them can
 * return null.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * First page of masters from api/problem/masters for the teacher strip of TeachersFragment.
 */
public class TeacherListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Named DataBeanX so it does not clash with the inner DataBean that holds each master.
     */
    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String id;
                private String member_avatar;
                private String member_name;
                /**
                 * price stays a string, so formatting it as money is left to the view.
                 */
                private String price;

                public String getId() {
                    return id;
                }

                public String getMember_avatar() {
                    return member_avatar;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
