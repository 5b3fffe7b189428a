package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Response of api/lesson/category as LessonActivity reads it: the course types, each with its
 * second classes.
 */
public class LessonCategory {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        /** A course type (one pager page) and its second classes. */
        public static class CategoryBean {

            private String cid;
            private String class_name;
            private List<SecondClassBean> second_class;

            public CategoryBean() {
            }

            public CategoryBean(String cid, String class_name, List<SecondClassBean> second_class) {
                this.cid = cid;
                this.class_name = class_name;
                this.second_class = second_class;
            }

            public List<SecondClassBean> getSecond_class() {
                return second_class;
            }

            /** A second-level class chip; cid is the parent type's cid. */
            public static class SecondClassBean {

                private String id;
                private String class_name;
                private String cid;

                public SecondClassBean() {
                }

                public SecondClassBean(String id, String class_name, String cid) {
                    this.id = id;
                    this.class_name = class_name;
                    this.cid = cid;
                }

                public String getId() {
                    return id;
                }

                public String getClass_name() {
                    return class_name;
                }
            }
        }
    }
}
