/*
 * Maps one page of VIP gifts; the rows sit at getData().getData(), and every value is a string
 * read through a getter.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * VIP gifts of the agent from api/agent/gives (paged: data.data[]); status_str "已结束" marks an ended gift, is_back "1" a returned one.
 */
public class GiveVipListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            /**
             * A display string, so an ended gift is recognised only by an exact text match.
             */
            private String status_str;
            /**
             * Compare with the text "1"; the value is not a boolean.
             */
            private String is_back;
            /**
             * sum and giving_sum arrive as text and need parsing before any arithmetic.
             */
            private String sum;
            private String giving_sum;
            private String created_at;

            public String getId() {
                return id;
            }

            public String getStatus_str() {
                return status_str;
            }

            public String getIs_back() {
                return is_back;
            }

            public String getSum() {
                return sum;
            }

            public String getGiving_sum() {
                return giving_sum;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
