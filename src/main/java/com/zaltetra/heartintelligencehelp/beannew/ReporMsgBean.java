package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Stored fields of one sign-up form from api/activity/activityValue (ChangeFromBodyActivity,
 * ReportpersonMsgActivity).
 */
public class ReporMsgBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type 3 is a choice field whose options are fieldson; value is "" when unanswered.
     */
    public static class DataBean {
        private String field_id;
        private String label;
        private String value;
        private String notice;
        private int type;
        private List<String> fieldson;

        public String getField_id() {
            return field_id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getNotice() {
            return notice;
        }

        public int getType() {
            return type;
        }

        public List<String> getFieldson() {
            return fieldson;
        }
    }
}
