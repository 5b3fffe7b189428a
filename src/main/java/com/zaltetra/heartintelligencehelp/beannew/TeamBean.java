/*
 * Holds a team's home figures, account, total income, level, team count, sold sum and stock, all
 * as strings, with a list of levels each giving an id, a name and a count.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Team home figures and level list from api/agent/index.
 */
public class TeamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The figures are kept as text exactly as sent; arithmetic on them needs a parse first.
         */
        private String account;
        private String total_income;
        private String level;
        private String team_count;
        private String sold_sum;
        private String stock;
        private List<LevelsBean> levels;

        public String getAccount() {
            return account;
        }

        public String getTotal_income() {
            return total_income;
        }

        public String getLevel() {
            return level;
        }

        public String getTeam_count() {
            return team_count;
        }

        public String getSold_sum() {
            return sold_sum;
        }

        public String getStock() {
            return stock;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        /**
         * One entry of levels: an id, a display name and a member count kept as text.
         */
        public static class LevelsBean {
            private String id;
            private String name;
            private String count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
