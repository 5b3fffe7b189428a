/*
 * Holds what a withdraw form needs: the account balance and stock as strings, plus a detail list
 * of bank cards with id, bank name, card number and holder name.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Withdraw form data from api/agent/withdrawInfo: balance, stock and the cards (default first).
 */
public class WithdrawInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private String stock;
        /**
         * Read index 0 only after checking that the list is non-null and non-empty.
         */
        private List<DetailBean> detail;

        public String getAccount() {
            return account;
        }

        public String getStock() {
            return stock;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            /**
             * id is a string that identifies the card apart from its display fields.
             */
            private String id;
            private String bank_name;
            private String card;
            private String name;

            public String getId() {
                return id;
            }

            public String getBank_name() {
                return bank_name;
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
