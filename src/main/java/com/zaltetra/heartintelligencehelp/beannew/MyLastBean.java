/*
 * Holds the parsed reply that names the lesson a user last studied, nested as data.last; each
 * level is a plain holder whose fields start null and stay null when the reply lacks that key.
 */
package com.zaltetra.heartintelligencehelp.beannew;

/**
 * Response of api/my/learningLesson: the lesson last learned ("continue learning" popup).
 */
public class MyLastBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Wrapper for the reply's data object; getLast returns null when the reply has no last entry,
     * so callers check it before reading any field.
     */
    public static class DataBean {
        private LastBean last;

        public LastBean getLast() {
            return last;
        }

        /**
         * Only goods_id, goods_name, goods_cover and lecturer_name have setters; item_type,
         * goods_type and course_id get values only when the reply is mapped into this object.
         */
        public static class LastBean {
            private String item_type;
            private String goods_type;
            private String goods_id;
            private String course_id;
            private String goods_name;
            private String goods_cover;
            private String lecturer_name;

            public String getItem_type() {
                return item_type;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public void setGoods_cover(String goods_cover) {
                this.goods_cover = goods_cover;
            }

            public String getLecturer_name() {
                return lecturer_name;
            }

            public void setLecturer_name(String lecturer_name) {
                this.lecturer_name = lecturer_name;
            }
        }
    }
}
