/*
 * Holds a list of categories under data.category, each a cid with a class_name, usable as tab
 * titles and their ids.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Lesson categories from api/lesson/category, used as the tabs of TeacherListActivity.
 */
public class TeacherTypeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String cid;
            private String class_name;

            /**
             * Declaring the two-argument constructor removes Java's implicit one, so this empty
             * constructor is written out to keep no-argument creation possible.
             */
            public CategoryBean() {
            }

            /**
             * Lets code build a category by hand, not only from a reply.
             */
            public CategoryBean(String cid, String class_name) {
                this.cid = cid;
                this.class_name = class_name;
            }

            public String getCid() {
                return cid;
            }

            public String getClass_name() {
                return class_name;
            }
        }
    }
}
