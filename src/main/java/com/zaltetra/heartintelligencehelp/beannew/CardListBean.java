/*
 * Maps the bank-card answer; the rows sit at getData().getList(), and every field is a string read
 * through a getter.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The agent's bank cards from api/agent/bankList; default is "1" for the default card, "0" otherwise.
 */
public class CardListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String bank_name;
            private String card;
            /**
             * Because default is a Java keyword, Gson maps that JSON key onto defaultX. Compare
             * getDefaultX() with the text "1", not a number.
             */
            @SerializedName("default")
            private String defaultX;

            public String getId() {
                return id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard() {
                return card;
            }

            public String getDefaultX() {
                return defaultX;
            }
        }
    }
}
