package com.zaltetra.heartintelligencehelp.model;

import java.util.List;

/**
 * Response of api/evaluate/lesson: the course's overall score and one page of evaluations.
 */
public class CommentListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** Shown as text (e.g. "98%"), so it stays a String. */
        private String eval_score;
        private List<CommentBean> data;

        public String getEval_score() {
            return eval_score;
        }

        public List<CommentBean> getData() {
            return data;
        }
    }
}
