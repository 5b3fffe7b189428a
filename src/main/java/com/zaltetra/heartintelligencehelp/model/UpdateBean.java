/*
 * Holds the version check answer: update_desc to show, is_update deciding how the update is
 * offered, download_url for the new package, and the version split into three String parts.
 */
package com.zaltetra.heartintelligencehelp.model;

/**
 * Response of api/my/checkVersionUpdate: the newest version and whether to update.
 */
public class UpdateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String update_desc;
        /** "1" forced, "2" no update, anything else optional */
        private String is_update;
        private String download_url;
        /**
         * The major, sub and phase parts are kept apart; a caller builds or compares the full
         * version from all three.
         */
        private String major_version;
        private String subversion_version;
        private String phase_version;

        public String getUpdate_desc() {
            return update_desc;
        }

        public String getIs_update() {
            return is_update;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMajor_version() {
            return major_version;
        }

        public String getSubversion_version() {
            return subversion_version;
        }

        public String getPhase_version() {
            return phase_version;
        }
    }
}
