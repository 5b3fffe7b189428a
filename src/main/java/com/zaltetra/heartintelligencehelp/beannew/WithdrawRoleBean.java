package com.zaltetra.heartintelligencehelp.beannew;

/**
 * A document (HTML) from api/my/document, here the team bonus withdrawal rules.
 */
public class WithdrawRoleBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String doc_content;

        public String getDoc_content() {
            return doc_content;
        }
    }
}
