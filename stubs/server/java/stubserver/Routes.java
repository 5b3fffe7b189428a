package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The paths of the stand-in backend, each computed from the records and the call's parameters.
 */
final class Routes {

    private Routes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        // login and the user
        r.put("api/login/login", Routes::login);
        r.put("api/my/info", q -> withoutPassword(q.loggedIn()));
        r.put("api/my/account", Routes::account);
        r.put("api/my/checkVersionUpdate", q -> q.db.get("version"));
        r.put("api/my/learningLesson", Routes::learningLesson);
        r.put("api/information/learning", Routes::forgetLearning);
        r.put("api/lesson/learnRecord", Routes::learnRecord);
        // a lesson started (BaseActivity.RecordLearnLeason): lesson_id is the goods, goods_id the lesson
        r.put("api/my/learningRecord", q -> {
            remember(q, q.loggedIn(), q.param("lesson_id", ""), q.param("goods_id", "-"));
            return new JsonObject();
        });
        // the home tab
        r.put("api/information/index", Routes::home);
        r.put("api/lesson/getRecommendCourse", Routes::recommendCourse);
        r.put("api/common/banner", q -> q.where("banners", "position", q.param("position", "home")));
        r.put("api/information/playbill", Routes::playbill);
        r.put("api/information/sharePlaybill", Routes::sharePlaybill);
        // lessons, lecturers and offline activities, read by several areas
        r.put("api/lesson/category", Routes::category);
        r.put("api/lesson/goods", q -> q.page(filterGoods(q, q.list("goods"))));
        r.put("api/lesson/free", q -> q.page(filterGoods(q, q.where("goods", "is_free", "1"))));
        r.put("api/activity/index", ActivityRoutes::index);
        r.put("api/lecturer/focus", q -> mark(q, "focus", "lecturer_id", true));
        r.put("api/lecturer/unfocus", q -> mark(q, "focus", "lecturer_id", false));
        r.put("api/lesson/collect", q -> mark(q, "collect", "goods_id", true));
        r.put("api/lesson/uncollect", q -> mark(q, "collect", "goods_id", false));
        FindRoutes.register(r);
        SearchRoutes.register(r);
        ActivityRoutes.register(r);
        TeacherRoutes.register(r);
        LessonRoutes.register(r);
        MineRoutes.register(r);
        AgentRoutes.register(r);
        PlayRoutes.register(r);
        SingleLessonRoutes.register(r);
    }

    /** The course types with their second classes, and the knowledge points. */
    private static JsonElement category(StubServer.Request q) {
        JsonObject data = new JsonObject();
        data.add("category", q.list("categories"));
        data.add("knowledge", q.list("knowledge"));
        return data;
    }

    /** The goods matching class_id (type), class_second_id and knowledge_id; "0" or none matches all. */
    private static JsonArray filterGoods(StubServer.Request q, JsonArray goods) {
        JsonArray out = new JsonArray();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (matches(q, "class_id", g, "cid") && matches(q, "class_second_id", g, "class_second_id")
                    && matches(q, "knowledge_id", g, "knowledge_id")) {
                out.add(g);
            }
        }
        return out;
    }

    private static boolean matches(StubServer.Request q, String param, JsonObject record, String field) {
        String wanted = q.param(param, "0");
        return wanted.equals("0") || wanted.equals(record.get(field).getAsString());
    }

    /** Adds the parameter's id to, or removes it from, the user's list of that name (focus, collect). */
    static JsonElement mark(StubServer.Request q, String list, String param, boolean on) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonArray ids = user.has(list) ? user.getAsJsonArray(list) : new JsonArray();
        JsonPrimitive id = new JsonPrimitive(q.param(param, ""));
        ids.remove(id);
        if (on) {
            ids.add(id);
        }
        user.add(list, ids);
        return new JsonObject();
    }

    /** Whether the user's list of that name (focus, collect) holds the id: "1" or "0". */
    static String marked(JsonObject user, String list, String id) {
        return user != null && user.has(list) && user.getAsJsonArray(list).contains(new JsonPrimitive(id)) ? "1" : "0";
    }

    private static JsonElement login(StubServer.Request q) throws StubServer.Refusal {
        String phone = q.param("phone", "");
        String password = q.param("password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new StubServer.Refusal(1, "请输入手机号和密码");
        }
        JsonObject user = q.find("users", "member_mobile", phone);
        if (user == null || !password.equals(user.get("password").getAsString())) {
            throw new StubServer.Refusal(1, "手机号或密码错误");
        }
        return withoutPassword(user);
    }

    /** The balance and coins; is_vip "1" for a VIP (member_class "2"). */
    private static JsonElement account(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject data = new JsonObject();
        data.add("account_amount", user.get("account_amount"));
        data.add("bcc", user.get("bcc"));
        data.addProperty("is_vip", "2".equals(user.get("member_class").getAsString()) ? "1" : "0");
        return data;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("last");
        return copy;
    }

    /** The lesson the user last learned; goods_id "0" when there is none. */
    private static JsonElement learningLesson(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject data = new JsonObject();
        JsonElement last = user.get("last");
        if (last == null || last.isJsonNull()) {
            last = new JsonObject();
            last.getAsJsonObject().addProperty("goods_id", "0");
        }
        data.add("last", last);
        return data;
    }

    /**
     * Keeps the position (time, in seconds) the user reached in a lesson: course_id is the goods, and
     * lesson_id, when sent, the section of a series. That lesson becomes the user's "last".
     */
    private static JsonElement learnRecord(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        String id = remember(q, user, q.param("course_id", ""), q.param("lesson_id", "-"));
        if (!user.has("playback")) {
            user.add("playback", new JsonObject());
        }
        user.getAsJsonObject("playback").addProperty(id, q.param("time", "0"));
        return new JsonObject();
    }

    /** Makes the lesson (a section, or the goods itself) of the goods the user's "last"; answers its id. */
    private static String remember(StubServer.Request q, JsonObject user, String goodsId, String lessonId)
            throws StubServer.Refusal {
        JsonObject goods = q.find("goods", "group_id", goodsId);
        if (goods == null) {
            throw new StubServer.Refusal(1, "课程不存在");
        }
        JsonObject section = q.find("lessons", "goods_id", lessonId);
        JsonObject lesson = section == null ? goods : section;
        String id = section == null ? goods.get("group_id").getAsString() : section.get("goods_id").getAsString();
        JsonObject last = new JsonObject();
        last.add("item_type", lesson.get("item_type"));
        last.add("goods_type", goods.get("goods_type"));
        last.addProperty("goods_id", id);
        last.add("course_id", goods.get("group_id"));
        last.add("goods_name", lesson.get("goods_name"));
        last.add("goods_cover", goods.get("goods_cover"));
        last.add("lecturer_name", goods.get("lecturer_name"));
        user.add("last", last);
        return id;
    }

    /** The position (seconds) the user last reached in a lesson or section, "0" when none. */
    static String playback(JsonObject user, String id) {
        return user != null && user.has("playback") && user.getAsJsonObject("playback").has(id)
                ? user.getAsJsonObject("playback").get(id).getAsString() : "0";
    }

    private static JsonElement forgetLearning(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonElement last = user.get("last");
        if (last != null && last.isJsonObject()
                && q.param("course_id", "").equals(last.getAsJsonObject().get("course_id").getAsString())) {
            user.add("last", JsonNull.INSTANCE);
        }
        return new JsonObject();
    }

    private static JsonElement home(StubServer.Request q) {
        JsonObject user = q.user();
        JsonObject data = new JsonObject();
        boolean unread = false;
        if (user != null) {
            for (JsonElement m : q.where("messages", "member_id", user.get("member_id").getAsString())) {
                unread |= "0".equals(m.getAsJsonObject().get("is_read").getAsString());
            }
        }
        data.addProperty("notify", unread ? "1" : "0");
        data.add("banner", q.where("banners", "position", "home"));
        data.add("recommend", q.where("goods", "recommend", "1"));
        data.add("practice", q.where("goods", "practice", "1"));
        data.add("activity", ActivityRoutes.index(q).getAsJsonObject().get("data"));
        data.add("problems", q.where("problems", "hot", "1"));
        data.addProperty("playbill", String.valueOf(q.list("playbills").size()));
        data.add("last", JsonNull.INSTANCE);
        return data;
    }

    /** Each course category with its goods. */
    private static JsonElement recommendCourse(StubServer.Request q) {
        JsonArray data = new JsonArray();
        for (JsonElement e : q.list("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.add("goodsGroup", q.where("goods", "cid", category.get("cid").getAsString()));
            data.add(category);
        }
        return data;
    }

    /** Today's poster: the newest one. */
    private static JsonElement playbill(StubServer.Request q) throws StubServer.Refusal {
        JsonArray bills = q.list("playbills");
        if (bills.size() == 0) {
            throw new StubServer.Refusal(1, "今日暂无日签");
        }
        return bills.get(bills.size() - 1);
    }

    private static JsonElement sharePlaybill(StubServer.Request q) throws StubServer.Refusal {
        JsonObject bill = q.find("playbills", "id", q.param("id", ""));
        if (bill == null) {
            throw new StubServer.Refusal(1, "日签不存在");
        }
        bill.addProperty("share_count", bill.get("share_count").getAsInt() + 1);
        return new JsonObject();
    }
}
