package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in paths of the teachers area: the masters (question-and-answer experts, records "masters"),
 * their home pages, questions put to them (records "questions") and the lecturers' home pages.
 * A paid question makes an order that stays unpaid.
 */
final class TeacherRoutes {

    private TeacherRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/problem/masters", TeacherRoutes::masters);
        r.put("api/master/homePage", TeacherRoutes::master);
        r.put("api/master/master", TeacherRoutes::master);
        r.put("api/master/homeMyLessons", q -> {
            JsonObject data = new JsonObject();
            data.add("data", q.where("goods", "lecturer_id", master(q).get("lecturer_id").getAsString()));
            return data;
        });
        r.put("api/master/askFree", q -> ask(q, true));
        r.put("api/master/ask", q -> ask(q, false));
        r.put("api/lecturer/index", TeacherRoutes::lecturer);
    }

    /** The masters teaching the category class_id ("0" or none: all), paged as {list: {data: [...]}}. */
    private static JsonElement masters(StubServer.Request q) {
        String cid = q.param("class_id", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : q.list("masters")) {
            boolean teaches = cid.equals("0");
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("classes")) {
                teaches |= cid.equals(c.getAsJsonObject().get("cid").getAsString());
            }
            if (teaches) {
                out.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", q.page(out));
        return data;
    }

    private static JsonObject master(StubServer.Request q) throws StubServer.Refusal {
        JsonObject master = q.find("masters", "id", q.param("master_id", ""));
        if (master == null) {
            throw new StubServer.Refusal(1, "该答主不存在");
        }
        return master;
    }

    /**
     * Keeps the user's question to the master. A free master's question is taken at once; any other
     * makes an order (out_trade for the WeChat SDK) whose question stays unpaid.
     */
    private static JsonElement ask(StubServer.Request q, boolean free) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject master = master(q);
        String content = q.param("problem_content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.Refusal(1, "请输入您的问题");
        }
        double price = Double.parseDouble(master.get("price").getAsString());
        if (free && price > 0) {
            throw new StubServer.Refusal(1, "该答主为付费咨询");
        }
        JsonArray questions = q.list("questions");
        String id = String.valueOf(questions.size() + 1);
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.add("member_id", user.get("member_id"));
        question.add("master_id", master.get("id"));
        question.addProperty("problem_content", content);
        question.add("price", master.get("price"));
        question.addProperty("is_pay", free ? "1" : "0");
        questions.add(question);
        JsonObject data = new JsonObject();
        data.addProperty("problem_id", id);
        if (!free) {
            JsonObject trade = new JsonObject();
            trade.addProperty("appid", "wx-stand-in");
            trade.addProperty("partnerid", "stand-in");
            trade.addProperty("prepayid", "prepay-question-" + id);
            trade.addProperty("package", "Sign=WXPay");
            trade.addProperty("noncestr", "question-" + id);
            trade.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            trade.addProperty("sign", "unsigned");
            data.add("out_trade", trade);
        }
        return data;
    }

    /** The lecturer with the user's follow state and their lessons. */
    private static JsonElement lecturer(StubServer.Request q) throws StubServer.Refusal {
        String id = q.param("lecturer_id", "");
        JsonObject lecturer = q.find("lecturers", "lecturer_id", id);
        if (lecturer == null) {
            throw new StubServer.Refusal(1, "该老师不存在");
        }
        JsonObject data = lecturer.deepCopy();
        data.addProperty("userFocus", Routes.marked(q.user(), "focus", id));
        data.add("lessons", q.where("goods", "lecturer_id", id));
        return data;
    }
}
