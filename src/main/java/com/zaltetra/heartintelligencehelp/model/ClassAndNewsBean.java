/*
 * Carries two independent lists from one recommendation response: lessons for course cards and
 * information for news cards. Each list can be null or empty on its own, so each section must be
 * checked separately.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/recommend/getLessonAndInformation: recommended lessons and related news shown
 * under the detail screens.
 */
public class ClassAndNewsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Either list is null when its key is missing from the JSON.
         */
        private List<LessonsBean> lessons;
        private List<InformationBean> information;

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public List<InformationBean> getInformation() {
            return information;
        }

        /** A recommended lesson; goods_type and item_type choose the detail screen it opens. */
        public static class LessonsBean {

            private String group_id;
            private String group_name;
            private String group_cover;
            private String lecturer_name;
            /**
             * Kept as text codes, like item_type in LessonTableBean, so callers compare them with
             * equals.
             */
            private String goods_type;
            private String item_type;

            public String getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getGroup_cover() {
                return group_cover;
            }

            public String getLecturer_name() {
                return lecturer_name;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getItem_type() {
                return item_type;
            }
        }

        /** A related news article. */
        public static class InformationBean {

            /**
             * The id stays text even when it holds digits.
             */
            private String id;
            private String title;
            private String article_image;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getArticle_image() {
                return article_image;
            }
        }
    }
}
