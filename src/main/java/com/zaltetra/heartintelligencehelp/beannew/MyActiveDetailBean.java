/*
 * Maps the detail of one sign-up: the record's status and attendee data at the top level, plus the
 * nested activity with its id. Every value is a string read through a getter. Compared with the
 * list item, it adds message, name, phone, code, sign_up_at and the activity's id. The status
 * keeps the same text values as the list, so both screens can use the same checks.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * One sign-up of the current user from api/activity/myActivityInfo (MyActiveDetailActivity).
 */
public class MyActiveDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * id is the sign-up record id; status is "1", "2", "3" or "end"; message is "" when there is
     * no failure reason.
     */
    public static class DataBean {
        private String id;
        private String status;
        /**
         * Test it for the empty string "" before showing a failure reason; it is not null-checked
         * here.
         */
        private String message;
        /**
         * name and phone are the attendee details of this sign-up, as sent.
         */
        private String name;
        private String phone;
        /**
         * code is kept as text, exactly as it arrives.
         */
        private String code;
        /**
         * The sign-up time as a preformatted string.
         */
        private String sign_up_at;
        /**
         * The nested activity; it is the only part that carries the activity id.
         */
        private ActivityBean activity;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }

        public String getSign_up_at() {
            return sign_up_at;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        /**
         * id is the offline course id.
         */
        public static class ActivityBean {
            private String id;
            private String title;
            private String cover;
            private String address;
            /**
             * This pair sits beside start_at and end_at, as in the list item, and both are
             * strings.
             */
            private String activity_start_at;
            private String activity_end_at;
            /**
             * A second start and end pair, kept apart from activity_start_at and activity_end_at.
             */
            private String start_at;
            private String end_at;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getAddress() {
                return address;
            }

            public String getActivity_start_at() {
                return activity_start_at;
            }

            public String getActivity_end_at() {
                return activity_end_at;
            }

            public String getStart_at() {
                return start_at;
            }

            public String getEnd_at() {
                return end_at;
            }
        }
    }
}
