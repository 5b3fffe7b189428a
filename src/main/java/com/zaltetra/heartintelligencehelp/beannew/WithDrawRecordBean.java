/*
 * Maps a paged list of withdrawal records, nested as data.list.data, each with a serial number,
 * creation time, state, display text, amount and the bank card the money went to. Reaching a
 * record takes getData, getList and getData, and any of them may return null when the reply lacks
 * that level.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Withdrawal records from api/agent/withdrawList (paged: data.list.data[]); state "1" in review, "3" paid.
 */
public class WithDrawRecordBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String sn;
                private String created_at;
                /**
                 * state holds the code to compare and state_str the text to show; both come from
                 * the reply and nothing here checks that they agree.
                 */
                private String state;
                private String state_str;
                private String price;
                /**
                 * bank is a nested object per record and is null when the record has none.
                 */
                private BankBean bank;

                public String getSn() {
                    return sn;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getState() {
                    return state;
                }

                public String getState_str() {
                    return state_str;
                }

                public String getPrice() {
                    return price;
                }

                public BankBean getBank() {
                    return bank;
                }

                /**
                 * The card number is a string, so its digits and length are kept exactly as sent.
                 */
                public static class BankBean {
                    private String bank_name;
                    private String opening_bank;
                    private String card;
                    private String name;

                    public String getBank_name() {
                        return bank_name;
                    }

                    public String getOpening_bank() {
                        return opening_bank;
                    }

                    public String getCard() {
                        return card;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
