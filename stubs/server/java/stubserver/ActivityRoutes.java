package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in paths of the offline classes ("activities") and their sign-ups ("activity_signups", whose
 * form fields are the "activity_fields" of their activity), and the site's settings. Two id spaces:
 * show, user, activityForm, sign_up and groupQrcode take an activity id; myActivityInfo, activityValue
 * and updateActivity take a sign-up id. A sign-up whose phone is the user's own is "self", any other
 * one is for somebody else.
 */
final class ActivityRoutes {

    private ActivityRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/activity/show", ActivityRoutes::show);
        r.put("api/activity/user", ActivityRoutes::people);
        r.put("api/activity/activityForm", q -> form(q, activity(q, q.param("id", "")), new JsonArray()));
        r.put("api/activity/sign_up", ActivityRoutes::signUp);
        r.put("api/activity/myActivity", ActivityRoutes::mine);
        r.put("api/activity/myActivityInfo", q -> summary(q, signup(q)));
        r.put("api/activity/activityValue", q -> {
            JsonObject signup = signup(q);
            return form(q, activity(q, signup.get("activity_id").getAsString()), signup.getAsJsonArray("form"));
        });
        r.put("api/activity/updateActivity", ActivityRoutes::update);
        r.put("api/activity/groupQrcode", ActivityRoutes::groupQrcode);
        r.put("api/common/webSetting", ActivityRoutes::setting);
    }

    /** The page of activities, each with is_sign for the calling user. */
    static JsonElement index(StubServer.Request q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : q.list("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("is_sign", isSign(q, mySignups(q, a)));
            a.remove("qr_code");
            out.add(a);
        }
        return q.page(out);
    }

    private static JsonObject activity(StubServer.Request q, String id) throws StubServer.Refusal {
        JsonObject a = q.find("activities", "id", id);
        if (a == null) {
            throw new StubServer.Refusal(1, "线下课不存在");
        }
        return a;
    }

    /** The calling user's sign-ups of the activity (none when logged out). */
    private static JsonArray mySignups(StubServer.Request q, JsonObject activity) {
        JsonArray out = new JsonArray();
        JsonObject user = q.user();
        for (JsonElement e : q.where("activity_signups", "activity_id", activity.get("id").getAsString())) {
            if (user != null && e.getAsJsonObject().get("member_id").equals(user.get("member_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** 0 none, 1 the user signed up, 2 the user signed up others, 3 both. */
    private static int isSign(StubServer.Request q, JsonArray mine) {
        int sign = 0;
        for (JsonElement e : mine) {
            sign |= e.getAsJsonObject().get("phone").equals(q.user().get("member_mobile")) ? 1 : 2;
        }
        return sign;
    }

    private static JsonElement show(StubServer.Request q) throws StubServer.Refusal {
        JsonObject a = activity(q, q.param("id", "")).deepCopy();
        a.remove("qr_code");
        JsonArray mine = mySignups(q, a);
        a.addProperty("is_sign", isSign(q, mine));
        a.addProperty("signup_count", String.valueOf(mine.size()));
        a.addProperty("signup_id", mine.size() == 0 ? "" : mine.get(0).getAsJsonObject().get("id").getAsString());
        JsonArray members = new JsonArray();
        for (JsonElement e : q.where("activity_signups", "activity_id", a.get("id").getAsString())) {
            JsonObject member = new JsonObject();
            member.add("avatar", avatar(q, e.getAsJsonObject()));
            member.add("member_name", e.getAsJsonObject().get("name"));
            members.add(member);
        }
        a.add("member", members);
        return a;
    }

    private static JsonElement avatar(StubServer.Request q, JsonObject signup) {
        return q.find("users", "member_id", signup.get("member_id").getAsString()).get("avatar");
    }

    /** The people signed up for the activity, paged. */
    private static JsonElement people(StubServer.Request q) throws StubServer.Refusal {
        JsonArray out = new JsonArray();
        for (JsonElement e : q.where("activity_signups", "activity_id", activity(q, q.param("id", "")).get("id").getAsString())) {
            JsonObject row = new JsonObject();
            row.add("name", e.getAsJsonObject().get("name"));
            row.add("sign_up_at", e.getAsJsonObject().get("sign_up_at"));
            JsonObject member = new JsonObject();
            member.add("avatar", avatar(q, e.getAsJsonObject()));
            row.add("member", member);
            out.add(row);
        }
        return q.page(out);
    }

    /** The activity's fields, each with its value from the given answers ("" when unanswered). */
    private static JsonElement form(StubServer.Request q, JsonObject activity, JsonArray answers) {
        JsonArray out = new JsonArray();
        for (JsonElement e : q.where("activity_fields", "activity_id", activity.get("id").getAsString())) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            field.addProperty("value", answer(answers, field.get("field_id").getAsString(), "field_id"));
            out.add(field);
        }
        return out;
    }

    private static String answer(JsonArray answers, String wanted, String key) {
        for (JsonElement e : answers) {
            if (e.getAsJsonObject().get(key).getAsString().equals(wanted)) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return "";
    }

    /** The posted form, refused when a field of the activity is unanswered. */
    private static JsonArray answers(StubServer.Request q, JsonObject activity) throws StubServer.Refusal {
        JsonArray answers = new JsonParser().parse(q.param("form", "[]")).getAsJsonArray();
        for (JsonElement e : q.where("activity_fields", "activity_id", activity.get("id").getAsString())) {
            if (answer(answers, e.getAsJsonObject().get("field_id").getAsString(), "field_id").isEmpty()) {
                throw new StubServer.Refusal(1, e.getAsJsonObject().get("label").getAsString() + "不能为空");
            }
        }
        return answers;
    }

    /** Keeps the answers and the name and phone they give; the sign-up goes (back) under review. */
    private static void keep(JsonObject signup, JsonArray answers) {
        signup.add("form", answers);
        signup.addProperty("name", answer(answers, "姓名", "label"));
        signup.addProperty("phone", answer(answers, "手机号", "label"));
        signup.addProperty("status", "1");
        signup.addProperty("message", "");
    }

    private static JsonElement signUp(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject activity = activity(q, q.param("id", ""));
        JsonArray answers = answers(q, activity);
        JsonArray all = q.list("activity_signups");
        int id = 0;
        for (JsonElement e : all) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        id++;
        JsonObject signup = new JsonObject();
        signup.addProperty("id", String.valueOf(id));
        signup.addProperty("activity_id", activity.get("id").getAsString());
        signup.add("member_id", user.get("member_id"));
        signup.addProperty("code", String.format(Locale.ROOT, "A%s%04d", activity.get("id").getAsString(), id));
        signup.addProperty("sign_up_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keep(signup, answers);
        all.add(signup);
        activity.addProperty("member_count", activity.get("member_count").getAsInt() + 1);
        return new JsonObject();
    }

    /** A sign-up of the calling user named by the id parameter. */
    private static JsonObject signup(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject signup = q.find("activity_signups", "id", q.param("id", ""));
        if (signup == null || !signup.get("member_id").equals(user.get("member_id"))) {
            throw new StubServer.Refusal(1, "报名信息不存在");
        }
        return signup;
    }

    /** The sign-up as the user's lists show it: "end" once its activity has ended. */
    private static JsonObject summary(StubServer.Request q, JsonObject signup) throws StubServer.Refusal {
        JsonObject activity = activity(q, signup.get("activity_id").getAsString());
        JsonObject out = signup.deepCopy();
        out.remove("form");
        if ("end".equals(activity.get("status").getAsString())) {
            out.addProperty("status", "end");
        }
        JsonObject a = new JsonObject();
        for (String key : new String[]{"id", "title", "cover", "address", "activity_start_at", "activity_end_at", "start_at", "end_at"}) {
            a.add(key, activity.get(key));
        }
        out.add("activity", a);
        return out;
    }

    /** The calling user's sign-ups, newest first, paged. */
    private static JsonElement mine(StubServer.Request q) throws StubServer.Refusal {
        JsonArray out = new JsonArray();
        JsonArray all = q.where("activity_signups", "member_id", q.loggedIn().get("member_id").getAsString());
        for (int i = all.size() - 1; i >= 0; i--) {
            out.add(summary(q, all.get(i).getAsJsonObject()));
        }
        return q.page(out);
    }

    private static JsonElement update(StubServer.Request q) throws StubServer.Refusal {
        JsonObject signup = signup(q);
        keep(signup, answers(q, activity(q, signup.get("activity_id").getAsString())));
        return new JsonObject();
    }

    /** The activity's group QR code, for a user with an approved sign-up of it. */
    private static JsonElement groupQrcode(StubServer.Request q) throws StubServer.Refusal {
        q.loggedIn();
        JsonObject activity = activity(q, q.param("id", ""));
        for (JsonElement e : mySignups(q, activity)) {
            if ("2".equals(e.getAsJsonObject().get("status").getAsString())) {
                JsonObject data = new JsonObject();
                data.add("qr_code", activity.get("qr_code"));
                return data;
            }
        }
        throw new StubServer.Refusal(1, "报名审核通过后才能加入学员群");
    }

    /** The site setting named by code, as {code, value}. */
    private static JsonElement setting(StubServer.Request q) throws StubServer.Refusal {
        JsonObject setting = q.find("settings", "code", q.param("code", ""));
        if (setting == null) {
            throw new StubServer.Refusal(1, "没有该设置");
        }
        return setting;
    }
}
