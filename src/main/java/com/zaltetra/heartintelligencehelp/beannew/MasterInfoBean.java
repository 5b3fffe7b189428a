/*
 * Maps one master's profile as a single data object, and every value is a string read through a
 * getter. Both screens read the same fields.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * One master from api/master/homePage (AnswerMainActivity) or api/master/master (AskProblemSingleActivity).
 */
public class MasterInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String member_avatar;
        private String member_name;
        private String title;
        private String introduction;
        /**
         * The price as text, parsed before any arithmetic.
         */
        private String price;
        /**
         * answered_count and agree_count are numeric text.
         */
        private String answered_count;
        private String agree_count;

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

        public String getIntroduction() {
            return introduction;
        }

        public String getPrice() {
            return price;
        }

        public String getAnswered_count() {
            return answered_count;
        }

        public String getAgree_count() {
            return agree_count;
        }
    }
}
