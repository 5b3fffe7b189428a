/*
 * Carries one user's data as a serializable object tree. The outer object holds an int state, a
 * String msg, int exp and integral counts, and two nested objects: a DataBean of user fields and a
 * MedalBean of medal fields. Every method only reads or writes one field, so callers may set and
 * read in any order and no value is checked. The outer exp and integral are ints, while the
 * DataBean has its own String exp and integral; nothing links the two pairs, so they can disagree.
 */
package com.zaltetra.heartintelligencehelp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed id changes whenever fields or non-private
 * methods are added or removed, and instances written before such a change cannot be read back by
 * Java deserialization. The nested DataBean and MedalBean are Serializable and hold only ints and
 * Strings, so a whole UserInfo graph can be written out.
 */
public class UserInfo implements Serializable {

    /**
     * A primitive int that defaults to 0 when nothing sets it, so an unset state cannot be told
     * apart from an explicit 0.
     */
    private int state;
    private String msg;
    /**
     * Starts null: getData returns null until setData runs, and a caller chaining
     * getData().getMember_id() throws NullPointerException in that case.
     */
    private DataBean data;
    /**
     * exp and integral are ints here, defaulting to 0, whereas UserInfo.DataBean stores fields of
     * the same names as Strings. For example, setExp(10) on this object leaves getData().getExp()
     * unchanged.
     */
    private int exp;
    private int integral;
    /**
     * May be null independently of data, so a UserInfo can carry user fields with no medal, or the
     * reverse.
     */
    private MedalBean medal;

    public int getState() {
        return state;
    }

    /**
     * Accepts any int, including negatives, with no range check.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean reference; the previous one is dropped, not merged field by
     * field.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public MedalBean getMedal() {
        return medal;
    }

    /**
     * Stores the given MedalBean itself, so later changes to that object through another reference
     * show up here too.
     */
    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }

    /**
     * Static nested and Serializable; every field is an int or a String, so Java serialization of
     * a MedalBean needs nothing else. Its ints default to 0, so a MedalBean that is built but
     * never filled reports id 0, rank 0 and so on.
     */
    public static class MedalBean implements Serializable {

        /**
         * id and medal_id are separate ints, and no code here ties one to the other, so a caller
         * matching medals must choose which one to compare.
         */
        private int id;
        private String cover;
        private int rank;
        private int medal_id;
        /**
         * is_pop and is_receive are ints, not booleans, so any int is accepted; this class gives
         * no meaning to particular values and does no range check.
         */
        private int is_pop;
        private int is_receive;
        /**
         * member_id is an int here but a String in UserInfo.DataBean, so comparing them needs
         * conversion. For example, Integer.parseInt on the String throws NumberFormatException for
         * null or non-numeric text.
         */
        private int member_id;
        /**
         * gain_time is held as a raw String with no enforced format, so turning it into a date is
         * left to the caller.
         */
        private String gain_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getMedal_id() {
            return medal_id;
        }

        public void setMedal_id(int medal_id) {
            this.medal_id = medal_id;
        }

        public int getIs_pop() {
            return is_pop;
        }

        public void setIs_pop(int is_pop) {
            this.is_pop = is_pop;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getGain_time() {
            return gain_time;
        }

        public void setGain_time(String gain_time) {
            this.gain_time = gain_time;
        }
    }

    /**
     * Static nested, sharing its simple name with TextPicDetailBean.DataBean in the same package,
     * so code touching both needs qualified names. All its fields are Strings that start null, and
     * it adds no logic beyond accessors.
     */
    public static class DataBean implements Serializable {

        /**
         * Fields that look numeric, such as member_id, account_amount and the various counts, stay
         * Strings. Nothing converts or validates them, so null or non-numeric text passes through
         * untouched.
         */
        private String member_id;
        private String member_name;
        private String truename;
        private String avatar;
        private String member_sex;
        private String birthday;
        private String member_mobile;
        private String weixin_unionid;
        private String member_wxopenid;
        private String account_amount;
        /**
         * member_state, like member_class and member_level, is an unchecked String; this class
         * defines no allowed values for it.
         */
        private String member_state;
        private String company_name;
        private String company_ads;
        private String duty;
        private String member_class;
        /**
         * created_at, updated_at and the other time fields are plain Strings with no parsing here,
         * so their format is whatever the setter received.
         */
        private String created_at;
        private String updated_at;
        /**
         * Java serialization of this object includes api_token along with every other
         * non-transient field. UserModel keeps its own separate api_token, and nothing in these
         * classes copies one into the other.
         */
        private String api_token;
        private String valid_time;
        private String user_name;
        private String ios_pay_notice;
        private String weixin_official_openid;
        private String weixin_app_openid;
        private String bcc;
        private String notify_lesson;
        private String notify_system;
        private String vip_start_time;
        private String register_source;
        private String last_hand_time;
        private String is_receive_free_vip;
        /**
         * The per-platform version and last-hand-time fields come in parallel android, ios and
         * miniprog groups. Each is set on its own, so updating one platform never touches the
         * others.
         */
        private String android_version;
        private String ios_version;
        private String miniprog_version;
        private String android_last_hand_time;
        private String ios_last_hand_time;
        private String miniprog_last_hand_time;
        private String register_device_type;
        private String register_app_version;
        /**
         * distribution_code and distribution_id are separate Strings; neither setter checks or
         * updates the other.
         */
        private String distribution_code;
        private String distribution_id;
        private String member_code;
        /**
         * These shadow the outer int exp and integral by name only. A caller wanting a number from
         * this one calls Integer.parseInt(getExp()), which throws if the value is null or not
         * digits, and gets a value that may differ from UserInfo.getExp().
         */
        private String exp;
        private String integral;
        private String continue_learn_days;
        private String rank_desc;
        private String week_total_time;
        private String week_total_time_desc;
        private String lecturer_id;
        /**
         * is_share_man, is_lecturer and is_master are Strings rather than booleans, so any text is
         * accepted. A caller must compare against the exact value it expects using equals, since
         * == compares references.
         */
        private String is_share_man;
        private String is_lecturer;
        /**
         * ask_me_count and me_ask_count are separate Strings; no method sums, compares or derives
         * one from the other.
         */
        private String ask_me_count;
        private String me_ask_count;
        private String is_master;
        private String examining;
        private String team_count;
        private String total_time;
        private String learn_lesson_count;
        private String member_level;
        private String register_time;
        /**
         * register_days is stored, not computed from register_time, so the two can disagree; no
         * method keeps them in step.
         */
        private String register_days;
        private String learn_week_rank_count;
        private String medal_count;
        /**
         * registration_id is declared last, though its accessors sit among the earlier ones;
         * member order has no runtime effect.
         */
        private String registration_id;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMember_sex() {
            return member_sex;
        }

        public void setMember_sex(String member_sex) {
            this.member_sex = member_sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public void setMember_mobile(String member_mobile) {
            this.member_mobile = member_mobile;
        }

        public String getWeixin_unionid() {
            return weixin_unionid;
        }

        public void setWeixin_unionid(String weixin_unionid) {
            this.weixin_unionid = weixin_unionid;
        }

        public String getMember_wxopenid() {
            return member_wxopenid;
        }

        public void setMember_wxopenid(String member_wxopenid) {
            this.member_wxopenid = member_wxopenid;
        }

        public String getAccount_amount() {
            return account_amount;
        }

        public void setAccount_amount(String account_amount) {
            this.account_amount = account_amount;
        }

        public String getMember_state() {
            return member_state;
        }

        public void setMember_state(String member_state) {
            this.member_state = member_state;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_ads() {
            return company_ads;
        }

        public void setCompany_ads(String company_ads) {
            this.company_ads = company_ads;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getMember_class() {
            return member_class;
        }

        public void setMember_class(String member_class) {
            this.member_class = member_class;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getApi_token() {
            return api_token;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getIos_pay_notice() {
            return ios_pay_notice;
        }

        public void setIos_pay_notice(String ios_pay_notice) {
            this.ios_pay_notice = ios_pay_notice;
        }

        public String getWeixin_official_openid() {
            return weixin_official_openid;
        }

        public void setWeixin_official_openid(String weixin_official_openid) {
            this.weixin_official_openid = weixin_official_openid;
        }

        public String getWeixin_app_openid() {
            return weixin_app_openid;
        }

        public void setWeixin_app_openid(String weixin_app_openid) {
            this.weixin_app_openid = weixin_app_openid;
        }

        public String getBcc() {
            return bcc;
        }

        public void setBcc(String bcc) {
            this.bcc = bcc;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public void setRegistration_id(String registration_id) {
            this.registration_id = registration_id;
        }

        public String getNotify_system() {
            return notify_system;
        }

        public void setNotify_system(String notify_system) {
            this.notify_system = notify_system;
        }

        public String getNotify_lesson() {
            return notify_lesson;
        }

        public void setNotify_lesson(String notify_lesson) {
            this.notify_lesson = notify_lesson;
        }

        public String getVip_start_time() {
            return vip_start_time;
        }

        public void setVip_start_time(String vip_start_time) {
            this.vip_start_time = vip_start_time;
        }

        public String getRegister_source() {
            return register_source;
        }

        public void setRegister_source(String register_source) {
            this.register_source = register_source;
        }

        public String getLast_hand_time() {
            return last_hand_time;
        }

        public void setLast_hand_time(String last_hand_time) {
            this.last_hand_time = last_hand_time;
        }

        public String getIs_receive_free_vip() {
            return is_receive_free_vip;
        }

        public void setIs_receive_free_vip(String is_receive_free_vip) {
            this.is_receive_free_vip = is_receive_free_vip;
        }

        public String getAndroid_version() {
            return android_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public String getIos_version() {
            return ios_version;
        }

        public void setIos_version(String ios_version) {
            this.ios_version = ios_version;
        }

        public String getMiniprog_version() {
            return miniprog_version;
        }

        public void setMiniprog_version(String miniprog_version) {
            this.miniprog_version = miniprog_version;
        }

        public String getAndroid_last_hand_time() {
            return android_last_hand_time;
        }

        public void setAndroid_last_hand_time(String android_last_hand_time) {
            this.android_last_hand_time = android_last_hand_time;
        }

        public String getIos_last_hand_time() {
            return ios_last_hand_time;
        }

        public void setIos_last_hand_time(String ios_last_hand_time) {
            this.ios_last_hand_time = ios_last_hand_time;
        }

        public String getMiniprog_last_hand_time() {
            return miniprog_last_hand_time;
        }

        public void setMiniprog_last_hand_time(String miniprog_last_hand_time) {
            this.miniprog_last_hand_time = miniprog_last_hand_time;
        }

        public String getRegister_device_type() {
            return register_device_type;
        }

        public void setRegister_device_type(String register_device_type) {
            this.register_device_type = register_device_type;
        }

        public String getRegister_app_version() {
            return register_app_version;
        }

        public void setRegister_app_version(String register_app_version) {
            this.register_app_version = register_app_version;
        }

        public String getDistribution_code() {
            return distribution_code;
        }

        public void setDistribution_code(String distribution_code) {
            this.distribution_code = distribution_code;
        }

        public String getDistribution_id() {
            return distribution_id;
        }

        public void setDistribution_id(String distribution_id) {
            this.distribution_id = distribution_id;
        }

        public String getMember_code() {
            return member_code;
        }

        public void setMember_code(String member_code) {
            this.member_code = member_code;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getContinue_learn_days() {
            return continue_learn_days;
        }

        public void setContinue_learn_days(String continue_learn_days) {
            this.continue_learn_days = continue_learn_days;
        }

        public String getRank_desc() {
            return rank_desc;
        }

        public void setRank_desc(String rank_desc) {
            this.rank_desc = rank_desc;
        }

        public String getWeek_total_time() {
            return week_total_time;
        }

        public void setWeek_total_time(String week_total_time) {
            this.week_total_time = week_total_time;
        }

        public String getWeek_total_time_desc() {
            return week_total_time_desc;
        }

        public void setWeek_total_time_desc(String week_total_time_desc) {
            this.week_total_time_desc = week_total_time_desc;
        }

        public String getLecturer_id() {
            return lecturer_id;
        }

        public void setLecturer_id(String lecturer_id) {
            this.lecturer_id = lecturer_id;
        }

        public String getIs_share_man() {
            return is_share_man;
        }

        public void setIs_share_man(String is_share_man) {
            this.is_share_man = is_share_man;
        }

        public String getIs_lecturer() {
            return is_lecturer;
        }

        public void setIs_lecturer(String is_lecturer) {
            this.is_lecturer = is_lecturer;
        }

        public String getAsk_me_count() {
            return ask_me_count;
        }

        public void setAsk_me_count(String ask_me_count) {
            this.ask_me_count = ask_me_count;
        }

        public String getMe_ask_count() {
            return me_ask_count;
        }

        public void setMe_ask_count(String me_ask_count) {
            this.me_ask_count = me_ask_count;
        }


        public String getIs_master() {
            return is_master;
        }

        public void setIs_master(String is_master) {
            this.is_master = is_master;
        }

        public String getExamining() {
            return examining;
        }

        public void setExamining(String examining) {
            this.examining = examining;
        }

        public String getTeam_count() {
            return team_count;
        }

        public void setTeam_count(String team_count) {
            this.team_count = team_count;
        }

        public String getTotal_time() {
            return total_time;
        }

        public void setTotal_time(String total_time) {
            this.total_time = total_time;
        }

        public String getLearn_lesson_count() {
            return learn_lesson_count;
        }

        public void setLearn_lesson_count(String learn_lesson_count) {
            this.learn_lesson_count = learn_lesson_count;
        }

        public String getMember_level() {
            return member_level;
        }

        public void setMember_level(String member_level) {
            this.member_level = member_level;
        }

        public String getRegister_time() {
            return register_time;
        }

        public void setRegister_time(String register_time) {
            this.register_time = register_time;
        }

        public String getRegister_days() {
            return register_days;
        }

        public void setRegister_days(String register_days) {
            this.register_days = register_days;
        }

        public String getLearn_week_rank_count() {
            return learn_week_rank_count;
        }

        public void setLearn_week_rank_count(String learn_week_rank_count) {
            this.learn_week_rank_count = learn_week_rank_count;
        }

        /**
         * Like every other setter here, this stores the argument as is, so passing null clears the
         * previous value.
         */
        public String getMedal_count() {
            return medal_count;
        }

        public void setMedal_count(String medal_count) {
            this.medal_count = medal_count;
        }
    }
}
