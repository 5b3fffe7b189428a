package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in path of the section play screens (the backend can't be had here): api/lesson/single, one
 * section of a series (a "lessons" record: goods_desc, goods_content, goods_url, attach) for a user who
 * may learn the series (LessonRoutes.owns), with the position they last reached in it (Routes.playback).
 */
final class PlayRoutes {

    private PlayRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/lesson/single", PlayRoutes::single);
    }

    private static JsonElement single(StubServer.Request q) throws StubServer.Refusal {
        String id = q.param("id", "");
        JsonObject section = q.find("lessons", "goods_id", id);
        if (section == null) {
            throw new StubServer.Refusal(1, "课程不存在");
        }
        JsonObject user = q.user();
        JsonObject goods = LessonRoutes.goods(q, section.get("course_id").getAsString());
        if (!LessonRoutes.owns(goods, user)) {
            throw new StubServer.Refusal(1, "购买课程后才能学习");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_cover", LessonRoutes.field(goods, "goods_cover", ""));
        for (String name : new String[]{"goods_name", "goods_desc", "goods_content", "goods_url"}) {
            data.addProperty(name, LessonRoutes.field(section, name, ""));
        }
        data.addProperty("playback", Routes.playback(user, id));
        data.add("attach", section.has("attach") ? section.get("attach") : new JsonArray());
        return data;
    }
}
