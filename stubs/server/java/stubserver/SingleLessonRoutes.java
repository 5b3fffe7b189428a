/*
 * Answers the single-lesson paths from the in-memory records reached through StubServer.Request.
 * The three detail paths share detail(), which refuses, with state 1, any goods whose goods_type
 * is not "3" or whose item_type differs from the path's. It blanks goods_content and url unless
 * LessonRoutes.owns holds, and adds the caller's flags, up to three reviews taken from the end of
 * the evaluates list, and the avatars of users who bought or played the lesson. recommend() keeps
 * the first three news items of the class and up to three other lessons, skipping the one named by
 * lesson_id. The remaining paths filter or look up records by one field, and an unknown news id is
 * refused with state 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in paths of the single-lesson detail screens (the backend can't be had here): the article,
 * video and audio details, the lessons and news recommended beside them, and one news item. Records:
 * "goods" (goods_type "3", item_type 1 article, 2 video, 3 audio; click_num, try_see_content, and the
 * goods_content or url sent only to a user who has the lesson), "lecturers" (avatar, master_id),
 * "masters" (price), "evaluates", "spreads", "information" (news by class_id), and the user's
 * "purchased", "focus", "collect" and "playback" (Routes). Buying goes through LessonRoutes.
 */
final class SingleLessonRoutes {

    private SingleLessonRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/lesson/article", q -> detail(q, "1"));
        r.put("api/lesson/video", q -> detail(q, "2"));
        r.put("api/lesson/audio", q -> detail(q, "3"));
        r.put("api/recommend/getLessonAndInformation", SingleLessonRoutes::recommend);
        r.put("api/recommend/getLessons", q -> {
            JsonObject data = new JsonObject();
            data.add("data", q.where("goods", "cid", q.param("class_id", "")));
            return data;
        });
        r.put("api/recommend/getInformation", q -> {
            JsonObject data = new JsonObject();
            data.add("information", q.where("information", "class_id", q.param("class_id", "")));
            return data;
        });
        r.put("api/information/detail", q -> {
            JsonObject news = q.find("information", "id", q.param("id", ""));
            if (news == null) {
                throw new StubServer.Refusal(1, "资讯不存在");
            }
            return news;
        });
    }

    /** A single lesson of the item type as its detail screen shows it, with the calling user's flags. */
    private static JsonElement detail(StubServer.Request q, String itemType) throws StubServer.Refusal {
        JsonObject user = q.user();
        JsonObject goods = LessonRoutes.goods(q, q.param("id", ""));
        if (!"3".equals(LessonRoutes.field(goods, "goods_type", "")) || !itemType.equals(LessonRoutes.field(goods, "item_type", ""))) {
            throw new StubServer.Refusal(1, "课程不存在");
        }
        String id = goods.get("group_id").getAsString();
        String lecturerId = LessonRoutes.field(goods, "lecturer_id", "0");
        JsonObject lecturer = q.find("lecturers", "lecturer_id", lecturerId);
        String masterId = lecturer == null ? "0" : LessonRoutes.field(lecturer, "master_id", "0");
        JsonObject master = q.find("masters", "id", masterId);
        String price = LessonRoutes.field(goods, "price", "0.00");
        String vipPrice = LessonRoutes.field(goods, "vip_price", price);
        boolean owns = LessonRoutes.owns(goods, user);
        JsonObject data = new JsonObject();
        data.addProperty("group_id", id);
        data.addProperty("class_id", LessonRoutes.field(goods, "cid", ""));
        for (String name : new String[]{"goods_name", "goods_desc", "goods_cover", "lecturer_name", "subscribe_num", "try_see_content"}) {
            data.addProperty(name, LessonRoutes.field(goods, name, ""));
        }
        data.addProperty("click_num", LessonRoutes.field(goods, "click_num", "0"));
        data.addProperty("goods_content", owns ? LessonRoutes.field(goods, "goods_content", "") : "");
        data.addProperty("url", owns ? LessonRoutes.field(goods, "url", "") : "");
        data.addProperty("lecturer_id", lecturerId);
        data.addProperty("lecturer_avatar", lecturer == null ? "" : LessonRoutes.field(lecturer, "lecturer_avatar", ""));
        data.addProperty("lecturer_master_id", master == null ? "0" : masterId);
        data.addProperty("lecturer_master_price", master == null ? "0" : LessonRoutes.field(master, "price", "0"));
        data.addProperty("goods_price", price);
        data.addProperty("vipPrice", vipPrice);
        data.addProperty("add_fee_price", LessonRoutes.field(goods, "add_fee_price", price));
        data.addProperty("add_fee_vip_price", LessonRoutes.field(goods, "add_fee_vip_price", vipPrice));
        data.addProperty("is_vip", LessonRoutes.isVip(user) ? "1" : "0");
        data.addProperty("haveCourse", LessonRoutes.hasCourse(goods, user));
        data.addProperty("userPurchased", Routes.marked(user, "purchased", id));
        data.addProperty("userCollect", Routes.marked(user, "collect", id));
        data.addProperty("userFocus", Routes.marked(user, "focus", lecturerId));
        data.addProperty("playback", Routes.playback(user, id));
        JsonObject spread = q.find("spreads", "goods_id", id);
        data.addProperty("spread_id", spread == null ? "0" : spread.get("spread_id").getAsString());
        data.addProperty("spread_desc", spread == null ? "" : spread.get("spread_desc").getAsString());
        data.addProperty("spread_expect", spread == null ? "0" : spread.get("spread_expect").getAsString());
        // the first reviews, newest first, and the avatars of the users who bought or learned it
        JsonArray all = q.where("evaluates", "course_id", id);
        JsonArray first = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && first.size() < 3; i--) {
            first.add(all.get(i));
        }
        data.add("evaluate", first);
        data.addProperty("evaluate_num", String.valueOf(all.size()));
        data.addProperty("userEvaluate", "0");
        for (JsonElement e : all) {
            if (user != null && user.get("member_id").equals(e.getAsJsonObject().get("member_id"))) {
                data.addProperty("userEvaluate", "1");
            }
        }
        JsonArray subscribers = new JsonArray();
        for (JsonElement e : q.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("1".equals(Routes.marked(u, "purchased", id)) || (u.has("playback") && u.getAsJsonObject("playback").has(id))) {
                subscribers.add(u.get("avatar"));
            }
        }
        data.add("subscribers", subscribers);
        return data;
    }

    /** Up to three other lessons of the lesson's class (class_id), as cards, and up to three news items of it. */
    private static JsonElement recommend(StubServer.Request q) {
        String classId = q.param("class_id", "");
        JsonArray news = q.where("information", "class_id", classId);
        while (news.size() > 3) {
            news.remove(news.size() - 1);
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : q.where("goods", "cid", classId)) {
            JsonObject goods = e.getAsJsonObject();
            if (cards.size() == 3 || goods.get("group_id").getAsString().equals(q.param("lesson_id", ""))) {
                continue;
            }
            JsonObject card = new JsonObject();
            for (String name : new String[]{"group_id", "lecturer_name", "goods_type", "item_type"}) {
                card.add(name, goods.get(name));
            }
            card.add("group_name", goods.get("goods_name"));
            card.add("group_cover", goods.get("goods_cover"));
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("lessons", cards);
        data.add("information", news);
        return data;
    }
}
