/*
 * Maps an offline activity detail into one DataBean holding the schedule, address, sign-up state,
 * price and the list of signed-up members. There are no setters or value constructors, so the
 * fields are filled only by reflection, as a JSON mapper like Gson does.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Offline course detail from api/activity/show (ActiveDetailActivity).
 */
public class ActiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * is_forbidden is a JSON boolean and is_sign an int (0 none, 1 self, 2 others, 3 both);
     * signup_count is integer text; price "0.00" means free.
     */
    public static class DataBean {
        /**
         * A JSON boolean rather than a string flag, so a missing key reads as false.
         */
        private boolean is_forbidden;
        private String cover;
        private String title;
        /**
         * member_count and signup_count both stay text; nothing here parses them.
         */
        private String member_count;
        private String start_at;
        private String end_at;
        private String activity_start_at;
        private String activity_end_at;
        private String address;
        private String signup_id;
        private String content;
        /**
         * Because this is an int, a missing key leaves it at 0, the none case.
         */
        private int is_sign;
        private String signup_count;
        private String status;
        private String price;
        /**
         * Null when the response has no member array, so callers must check before iterating it.
         */
        private List<MemberBean> member;

        public boolean isIs_forbidden() {
            return is_forbidden;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getMember_count() {
            return member_count;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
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

        public String getSignup_id() {
            return signup_id;
        }

        public String getContent() {
            return content;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public String getSignup_count() {
            return signup_count;
        }

        public String getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        /**
         * One signed-up member shown in the avatar row.
         */
        public static class MemberBean {
            /**
             * Both fields are text and are null when their key is missing.
             */
            private String avatar;
            private String member_name;

            public String getAvatar() {
                return avatar;
            }

            public String getMember_name() {
                return member_name;
            }
        }
    }
}
