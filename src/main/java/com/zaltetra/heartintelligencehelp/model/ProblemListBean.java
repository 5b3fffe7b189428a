/*
 * Carries a page of questions as data.data, and each DataBean is one list row that also says which
 * row layout it needs. getItemType holds the only logic: it maps item_type to 1 or 2 for the
 * MultiItemEntity interface the row implements. Every other member returns its String as stored,
 * counts and ids included.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

import recycle.entity.MultiItemEntity;

/**
 * Response of api/problem/index: a page of questions. item_type "1" is an answered one-to-one
 * question (headline row), anything else a plain hot-topic row.
 */
public class ProblemListBean {
    /**
     * Null until set; getData().getData() reaches the rows.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Each row is also a MultiItemEntity, so one object gives both its row type and its
         * content.
         */
        public static class DataBean implements MultiItemEntity {
            private String item_type;
            private String problem_id;
            private String answer_id;
            /** "3" = public question */
            private String problem_type;
            private String problem_content;
            private String problem_pic;
            /**
             * Counts and sums are text; callers parse them before any arithmetic.
             */
            private String problem_answers_count;
            private String answer_browse_sum;
            private String answer_agree_sum;
            private String answer_content;
            private String answer_pic;
            private String master_name;
            private String master_title;
            private String master_avatar;
            /** "0" = the answering master is no lecturer */
            private String master_lecturer_id;

            /** 1 = one-to-one row (item_layout_topic_one_to_one), 2 = hot-topic row. */
            @Override
            public int getItemType() {
                // "1".equals is null-safe: "1" gives 1, while "2", "0" or null all give 2.
                return "1".equals(item_type) ? 1 : 2;
            }

            public String getProblem_id() {
                return problem_id;
            }

            public String getAnswer_id() {
                return answer_id;
            }

            public String getProblem_type() {
                return problem_type;
            }

            public String getProblem_content() {
                return problem_content;
            }

            public String getProblem_pic() {
                return problem_pic;
            }

            public String getProblem_answers_count() {
                return problem_answers_count;
            }

            public String getAnswer_browse_sum() {
                return answer_browse_sum;
            }

            public String getAnswer_agree_sum() {
                return answer_agree_sum;
            }

            public String getAnswer_content() {
                return answer_content;
            }

            public String getAnswer_pic() {
                return answer_pic;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getMaster_title() {
                return master_title;
            }

            public String getMaster_avatar() {
                return master_avatar;
            }

            public String getMaster_lecturer_id() {
                return master_lecturer_id;
            }
        }
    }
}
