/*
 * Holds one lecturer's profile fields, the user's follow state and a list of that lecturer's
 * lessons, all under data.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import com.zaltetra.heartintelligencehelp.eventbean.PracticeBean;

import java.util.List;

/**
 * A lecturer from api/lecturer/index with the user's follow state and their lessons (TeacherActivity).
 */
public class TeacherMainBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String lecturer_id;
        private String lecturer_name;
        private String lecturer_avatar;
        private String lecturer_desc;
        /**
         * userFocus is a string with a setter, so a screen can change the follow state in place
         * after a follow request without reloading the whole reply.
         */
        private String userFocus;
        /**
         * Lessons reuse PracticeBean's item class, so a change to that class also changes how
         * these lessons are mapped.
         */
        private List<PracticeBean.DataBeanX.DataBean> lessons;

        public String getLecturer_id() {
            return lecturer_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public String getLecturer_avatar() {
            return lecturer_avatar;
        }

        public String getLecturer_desc() {
            return lecturer_desc;
        }

        public String getUserFocus() {
            return userFocus;
        }

        public void setUserFocus(String userFocus) {
            this.userFocus = userFocus;
        }

        public List<PracticeBean.DataBeanX.DataBean> getLessons() {
            return lessons;
        }
    }
}
