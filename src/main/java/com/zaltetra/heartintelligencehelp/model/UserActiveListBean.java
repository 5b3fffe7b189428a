/*
 * Holds one page of course sign-ups as data.data. Each row carries the name given, the sign-up
 * time as text, and the member, whose only field here is the avatar.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Paged sign-ups of one offline course from api/activity/user (JionActivePeopleActivity).
 */
public class UserActiveListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String sign_up_at;
            /**
             * Nested member object, null until set, so check it before calling getAvatar().
             */
            private MemberBean member;

            public String getName() {
                return name;
            }

            public String getSign_up_at() {
                return sign_up_at;
            }

            public MemberBean getMember() {
                return member;
            }

            public static class MemberBean {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
