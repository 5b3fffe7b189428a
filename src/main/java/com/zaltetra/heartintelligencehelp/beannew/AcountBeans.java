/*
 * Maps the paged bonus-record answer three levels deep, so callers reach the rows through
 * getData().getList().getData(). It has only getters, so a record is only read once it is built.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Bonus records of the agent from api/agent/accountList (paged: data.list.data[]).
 */
public class AcountBeans {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * The paging object; only its data array is mapped here.
         */
        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String sn;
                private String created_at;
                /**
                 * A display label for the record type, shown as sent.
                 */
                private String type_str;
                private String note;
                /**
                 * The amount arrives as text and must be parsed before any arithmetic.
                 */
                private String price;

                public String getSn() {
                    return sn;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getType_str() {
                    return type_str;
                }

                public String getNote() {
                    return note;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
