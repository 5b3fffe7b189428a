package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the Find tab's questions and answers: the question list, one question, its
 * answers, and asking a public question. Part of the backend stand-in (StubServer).
 */
final class FindRoutes {

    private FindRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/problem/index", FindRoutes::problems);
        r.put("api/problem/detailOne", FindRoutes::problem);
        r.put("api/problem/answers", FindRoutes::answers);
        r.put("api/problem/askPublic", FindRoutes::askPublic);
    }

    /** The questions of class_id ("0" = all), newest first for type "new", as pages of rows. */
    private static JsonElement problems(StubServer.Request q) {
        String classId = q.param("class_id", "0");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : q.list("problems")) {
            JsonObject p = e.getAsJsonObject();
            if (classId.equals("0") || classId.equals(p.get("class_id").getAsString())) {
                rows.add(row(q, p));
            }
        }
        if ("new".equals(q.param("type", ""))) {
            rows.sort((a, b) -> Integer.compare(id(b), id(a)));
        }
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        return q.page(all);
    }

    private static int id(JsonElement row) {
        return row.getAsJsonObject().get("problem_id").getAsInt();
    }

    /** The question named by problem_id, as a row of the list. */
    private static JsonElement problem(StubServer.Request q) throws StubServer.Refusal {
        JsonObject p = q.find("problems", "problem_id", q.param("problem_id", ""));
        if (p == null) {
            throw new StubServer.Refusal(1, "问题不存在");
        }
        return row(q, p);
    }

    /**
     * A question with its answers' totals; item_type "1" (one-to-one row) when answer_id names an
     * answer, whose master and text it carries, else "2".
     */
    private static JsonObject row(StubServer.Request q, JsonObject p) {
        JsonObject row = p.deepCopy();
        int browse = 0;
        int agree = 0;
        JsonArray answers = q.where("answers", "problem_id", p.get("problem_id").getAsString());
        for (JsonElement e : answers) {
            browse += e.getAsJsonObject().get("answer_browse_sum").getAsInt();
            agree += e.getAsJsonObject().get("answer_agree_sum").getAsInt();
        }
        row.addProperty("problem_answers_count", String.valueOf(answers.size()));
        row.addProperty("answer_browse_sum", String.valueOf(browse));
        row.addProperty("answer_agree_sum", String.valueOf(agree));
        JsonObject answer = q.find("answers", "answer_id", p.get("answer_id").getAsString());
        row.addProperty("item_type", answer == null ? "2" : "1");
        if (answer != null) {
            for (String field : new String[]{"answer_content", "answer_pic", "master_name", "master_title",
                    "master_avatar", "master_lecturer_id"}) {
                row.add(field, answer.get(field));
            }
        }
        return row;
    }

    /** The answers of problem_id (only answers_id's when given), in pages. */
    private static JsonElement answers(StubServer.Request q) {
        String answerId = q.param("answers_id", "0");
        JsonArray out = new JsonArray();
        for (JsonElement e : q.where("answers", "problem_id", q.param("problem_id", ""))) {
            if (answerId.equals("0") || answerId.equals(e.getAsJsonObject().get("answer_id").getAsString())) {
                out.add(e);
            }
        }
        return q.page(out);
    }

    /** Adds the logged-in user's public question (problem_type "3") with no answers yet. */
    private static JsonElement askPublic(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        String content = q.param("problem_content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.Refusal(1, "请输入问题内容");
        }
        int next = 1;
        for (JsonElement e : q.list("problems")) {
            next = Math.max(next, id(e) + 1);
        }
        JsonObject p = new JsonObject();
        p.addProperty("problem_id", String.valueOf(next));
        p.addProperty("problem_content", content);
        p.addProperty("problem_type", "3");
        p.addProperty("answer_id", "0");
        p.addProperty("problem_pic", "");
        p.addProperty("problem_browse_sum", 0);
        p.addProperty("problem_answers_count", "0");
        p.addProperty("problem_focus_count", "0");
        p.addProperty("hot", "0");
        p.addProperty("class_id", "0");
        p.add("member_id", user.get("member_id"));
        q.list("problems").add(p);
        JsonObject data = new JsonObject();
        data.addProperty("problem_id", String.valueOf(next));
        return data;
    }
}
