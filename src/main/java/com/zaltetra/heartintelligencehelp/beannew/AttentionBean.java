/*
 * Maps one page of followed lecturers; the rows sit at getData().getData(), and every field is a
 * string read through a getter.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * A page of the lecturers the user follows, from api/lecturer/focuses (MyAttentionActivity).
 */
public class AttentionBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The paging object; only its data array is mapped.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The lecturer id is kept as text and is passed on as a string.
             */
            private String lecturer_id;
            private String lecturer_name;
            private String lecturer_avatar;
            private String lecturer_desc;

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
        }
    }
}
