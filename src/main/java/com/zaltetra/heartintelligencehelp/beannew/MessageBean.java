/*
 * Maps one page of messages; the rows sit at getData().getData(), and setIs_read is the only
 * setter in the file.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * A page of the user's messages, from api/message/list (MyMessageActivity); is_read is "1" or "0".
 */
public class MessageBean {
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
            private String id;
            private String title;
            private String content;
            private String created_at;
            /**
             * Compare with the text "1" or "0", not a boolean.
             */
            private String is_read;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getIs_read() {
                return is_read;
            }

            /**
             * Changes only the in-memory row, so the list can show a message as read with "1"
             * without reloading the page.
             */
            public void setIs_read(String is_read) {
                this.is_read = is_read;
            }
        }
    }
}
