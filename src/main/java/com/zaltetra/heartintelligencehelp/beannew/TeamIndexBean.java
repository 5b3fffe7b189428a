/*
 * Maps a paged reply of team members, nested as data.list.data, to a list of entries with avatar,
 * name, VIP count, team count and mobile, all strings.
 */
package com.zaltetra.heartintelligencehelp.beannew;

import java.util.List;

/**
 * Team members of one level from /api/agent/team (paged: data.list.data[]).
 */
public class TeamIndexBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Named DataBeanX to keep it apart from the inner DataBean that holds each member; either
     * level can be null when the reply lacks it.
     */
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
                private String avatar;
                private String member_name;
                private String all_vip_count;
                private String team_count;
                /**
                 * member_mobile is kept as text, so leading zeros or a plus sign survive.
                 */
                private String member_mobile;

                public String getAvatar() {
                    return avatar;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getAll_vip_count() {
                    return all_vip_count;
                }

                public String getTeam_count() {
                    return team_count;
                }

                public String getMember_mobile() {
                    return member_mobile;
                }
            }
        }
    }
}
