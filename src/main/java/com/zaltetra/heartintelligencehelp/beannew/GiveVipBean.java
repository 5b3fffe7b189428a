package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Result of api/agent/give: the id of the new gift.
 */
public class GiveVipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
