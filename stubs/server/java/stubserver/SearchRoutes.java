/*
 * Answers the course search from the in-memory goods: names containing k as a plain substring
 * match (an empty k matches all), joined with lecturer and label records, ten rows a page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in paths of the course search (SreachAllActivity's course results), computed from the goods.
 */
final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/lesson/search", SearchRoutes::search);
    }

    /**
     * The goods whose name holds the keyword k, as course rows (lecturer_duty from the lecturer,
     * label from goods_labels), paged: {course: {data: [...]}}.
     */
    private static JsonElement search(StubServer.Request q) {
        String key = q.param("k", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : q.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("goods_name").getAsString().contains(key)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("group_id", g.get("group_id"));
            row.add("group_name", g.get("goods_name"));
            row.add("group_cover", g.get("goods_cover"));
            row.add("lecturer_name", g.get("lecturer_name"));
            JsonObject lecturer = q.find("lecturers", "lecturer_id", g.get("lecturer_id").getAsString());
            row.add("lecturer_duty", lecturer == null ? null : lecturer.get("lecturer_desc"));
            row.add("subscribe_num", g.get("subscribe_num"));
            row.add("goods_type", g.get("goods_type"));
            row.add("item_type", g.get("item_type"));
            JsonObject labels = q.find("goods_labels", "group_id", g.get("group_id").getAsString());
            row.add("label", labels == null ? new JsonArray() : labels.get("label"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("course", q.page(rows));
        return data;
    }
}
