/*
 * Maps the whole home-tab answer as one object: getData() holds two flags and five lists, and each
 * list has its own item class. All values, including counts, prices and dates, are strings, so
 * callers compare or parse them as text. The banner items have the same fields as CommonBanner's
 * items, and the recommend and practice items share the goods_type, item_type and group_id keys.
 * The class has only getters, so the data is only read once it is built.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Response of api/information/index: everything the home tab shows (banner, recommendations,
 * practice, offline activities, hot topics, the notification dot and the daily-sign flag).
 */
public class HomeNewBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The payload object; the flags come first, then the five section lists.
     */
    public static class DataBean {
        /** "1" shows the message dot */
        private String notify;
        /** integer text; above 0 shows the daily-sign entry */
        private String playbill;
        /**
         * Each list getter returns the list as built; an absent key leaves its field null.
         */
        private List<BannerBean> banner;
        private List<RecommendBean> recommend;
        private List<PracticeBean> practice;
        private List<ActivityBean> activity;
        private List<ProblemsBean> problems;

        public String getNotify() {
            return notify;
        }

        public String getPlaybill() {
            return playbill;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public List<PracticeBean> getPractice() {
            return practice;
        }

        public List<ActivityBean> getActivity() {
            return activity;
        }

        public List<ProblemsBean> getProblems() {
            return problems;
        }

        /** The last learned lesson; HomeNewFragment only declares a field of this type. */
        public static class LastBean {
        }

        /**
         * One banner slide, with the same fields as CommonBanner.DataBean.
         */
        public static class BannerBean {
            private String adv_image;
            /** 1 ad link, 2 news, 3 html, 4 detail screen chosen by server_url.type */
            private String adv_type;
            /**
             * adv_url and adv_detail are the targets a tap uses, depending on adv_type.
             */
            private String adv_url;
            private String adv_detail;
            private ServerUrlBeanX server_url;

            public String getAdv_image() {
                return adv_image;
            }

            public String getAdv_type() {
                return adv_type;
            }

            public String getAdv_url() {
                return adv_url;
            }

            public String getAdv_detail() {
                return adv_detail;
            }

            public ServerUrlBeanX getServer_url() {
                return server_url;
            }

            /**
             * Picks the detail screen by type; id is the record passed to that screen.
             */
            public static class ServerUrlBeanX {
                private String id;
                /** course, article, audio, video, lecturer or information */
                private String type;

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }
            }
        }

        /**
         * A recommendation card, with a display label in type_str.
         */
        public static class RecommendBean {
            private String goods_cover2;
            private String goods_name;
            private String type_str;
            /**
             * goods_type, item_type and group_id are kept as sent and are also found in
             * PracticeBean.
             */
            private String goods_type;
            private String item_type;
            private String group_id;

            public String getGoods_cover2() {
                return goods_cover2;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getType_str() {
                return type_str;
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

        /**
         * A practice card; it adds a description, lecturer name and subscriber count to the
         * recommendation fields.
         */
        public static class PracticeBean {
            private String goods_cover2;
            private String goods_name;
            private String goods_desc;
            private String lecturer_name;
            /**
             * The subscriber count as text, shown as is or parsed by the caller.
             */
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

        /**
         * An offline activity card with its schedule, place, member count, cover, state, sign-up
         * flag and price.
         */
        public static class ActivityBean {
            private String id;
            private String title;
            /**
             * The start and end times arrive as preformatted strings.
             */
            private String activity_start_at;
            private String activity_end_at;
            private String address;
            /**
             * The member count as text.
             */
            private String member_count;
            private String cover;
            /** pending, progressing or end */
            private String status;
            /** "1" = joined */
            private String is_sign;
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

            public String getIs_sign() {
                return is_sign;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A hot-topic question card with its counters.
         */
        public static class ProblemsBean {
            private String problem_id;
            /**
             * answer_id is kept beside problem_id.
             */
            private String answer_id;
            private String problem_content;
            /** "3" = public question */
            private String problem_type;
            /**
             * The browse, answer and focus counts all arrive as text.
             */
            private String problem_browse_sum;
            private String problem_answers_count;
            private String problem_focus_count;

            public String getProblem_id() {
                return problem_id;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public String getProblem_content() {
                return problem_content;
            }

            public String getProblem_type() {
                return problem_type;
            }

            public String getProblem_browse_sum() {
                return problem_browse_sum;
            }

            public String getProblem_answers_count() {
                return problem_answers_count;
            }

            public String getProblem_focus_count() {
                return problem_focus_count;
            }
        }
    }
}
