package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in paths of a lesson's detail screens (the backend can't be had here): the series detail, its
 * reviews, consult, share, spread, and the two purchase paths. Each is keyed by the goods_id (group_id)
 * or the spread id of the call, so single lessons use them as series do. Records: "goods" (price,
 * vip_price, add_fee_price, add_fee_vip_price), "lessons" (a series' sections, by course_id),
 * "evaluates", "spreads", "consult", "wechat_pay", "orders", and the user's "purchased" and "collect" ids.
 * Purchases stay unpaid: a WeChat order is only recorded; only coins the balance covers buy a lesson.
 */
final class LessonRoutes {

    private LessonRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/lesson/lesson", LessonRoutes::lesson);
        r.put("api/evaluate/lesson", LessonRoutes::evaluations);
        r.put("api/evaluate/lessonAdd", LessonRoutes::evaluate);
        r.put("api/lesson/consult", q -> {
            q.loggedIn();
            return q.db.get("consult");
        });
        r.put("api/lesson/share", LessonRoutes::share);
        r.put("api/lesson/spread", LessonRoutes::spread);
        r.put("api/order/bccLesson", LessonRoutes::payWithCoins);
        r.put("api/order/lesson", LessonRoutes::order);
    }

    static JsonObject goods(StubServer.Request q, String id) throws StubServer.Refusal {
        JsonObject goods = q.find("goods", "group_id", id);
        if (goods == null) {
            throw new StubServer.Refusal(1, "课程不存在");
        }
        return goods;
    }

    static String field(JsonObject record, String name, String fallback) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsString() : fallback;
    }

    static boolean isVip(JsonObject user) {
        return user != null && "2".equals(field(user, "member_class", ""));
    }

    /** "1" when the user has the lesson without buying it: it is free, or free to the VIP they are. */
    static String hasCourse(JsonObject goods, JsonObject user) {
        boolean vipFree = isVip(user) && Double.parseDouble(field(goods, "vip_price", field(goods, "price", "0"))) == 0;
        return "1".equals(field(goods, "is_free", "0")) || vipFree ? "1" : "0";
    }

    /** Whether the user may learn the lesson: has it (hasCourse) or bought it. */
    static boolean owns(JsonObject goods, JsonObject user) {
        String id = goods.get("group_id").getAsString();
        return "1".equals(hasCourse(goods, user)) || "1".equals(Routes.marked(user, "purchased", id));
    }

    /** What the user pays: the VIP price for a VIP, else the price; with coins, their add_fee prices. */
    private static double price(JsonObject goods, JsonObject user, boolean coins) {
        String price = field(goods, "price", "0");
        String vipPrice = field(goods, "vip_price", price);
        String chosen = coins ? (isVip(user) ? field(goods, "add_fee_vip_price", vipPrice) : field(goods, "add_fee_price", price))
                : (isVip(user) ? vipPrice : price);
        return Double.parseDouble(chosen);
    }

    private static boolean reviewed(StubServer.Request q, JsonObject user, String id) {
        if (user == null) {
            return false;
        }
        for (JsonElement e : q.where("evaluates", "course_id", id)) {
            if (user.get("member_id").getAsString().equals(e.getAsJsonObject().get("member_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A lesson as its detail screen shows it, with the calling user's flags and the series' sections. */
    private static JsonElement lesson(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.user();
        JsonObject goods = goods(q, q.param("id", ""));
        String id = goods.get("group_id").getAsString();
        String price = field(goods, "price", "0.00");
        String vipPrice = field(goods, "vip_price", price);
        JsonObject data = new JsonObject();
        data.addProperty("class_id", field(goods, "cid", ""));
        for (String name : new String[]{"goods_name", "goods_desc", "goods_cover", "lecturer_name"}) {
            data.addProperty(name, field(goods, name, ""));
        }
        data.addProperty("goods_price", price);
        data.addProperty("vipPrice", vipPrice);
        data.addProperty("add_fee_price", field(goods, "add_fee_price", price));
        data.addProperty("add_fee_vip_price", field(goods, "add_fee_vip_price", vipPrice));
        data.addProperty("haveCourse", hasCourse(goods, user));
        data.addProperty("userPurchased", Routes.marked(user, "purchased", id));
        data.addProperty("userCollect", Routes.marked(user, "collect", id));
        data.addProperty("userEvaluate", reviewed(q, user, id) ? "1" : "0");
        data.addProperty("is_vip", isVip(user) ? "1" : "0");
        JsonObject spread = q.find("spreads", "goods_id", id);
        data.addProperty("spread_id", spread == null ? "0" : spread.get("spread_id").getAsString());
        data.addProperty("spread_desc", spread == null ? "" : spread.get("spread_desc").getAsString());
        data.addProperty("spread_expect", spread == null ? "0" : spread.get("spread_expect").getAsString());
        JsonArray subscribers = new JsonArray();
        for (JsonElement e : q.list("users")) {
            if ("1".equals(Routes.marked(e.getAsJsonObject(), "purchased", id))) {
                subscribers.add(e.getAsJsonObject().get("avatar"));
            }
        }
        data.add("subscribers", subscribers);
        data.add("lessons", q.where("lessons", "course_id", id));
        return data;
    }

    /** A page of the lesson's reviews, newest first, with the mean score as a share of five stars. */
    private static JsonElement evaluations(StubServer.Request q) throws StubServer.Refusal {
        String id = goods(q, q.param("course_id", "")).get("group_id").getAsString();
        JsonArray all = q.where("evaluates", "course_id", id);
        JsonArray newest = new JsonArray();
        double sum = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(all.get(i));
            sum += all.get(i).getAsJsonObject().get("score").getAsDouble();
        }
        JsonObject data = q.page(newest);
        data.addProperty("eval_score", (all.size() == 0 ? 0 : Math.round(sum / all.size() * 20)) + "%");
        return data;
    }

    /** Adds the user's one review of a lesson they have, with a score of at least one star and a text. */
    private static JsonElement evaluate(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject goods = goods(q, q.param("course_id", ""));
        String id = goods.get("group_id").getAsString();
        String content = q.param("content", "").trim();
        double score = Double.parseDouble(q.param("score", "0"));
        if (!owns(goods, user)) {
            throw new StubServer.Refusal(1, "购买课程后才能评价");
        } else if (reviewed(q, user, id)) {
            throw new StubServer.Refusal(1, "您已经评论过该课程");
        } else if (score < 1 || score > 5) {
            throw new StubServer.Refusal(1, "请评分");
        } else if (content.isEmpty()) {
            throw new StubServer.Refusal(1, "请输入评论内容");
        }
        JsonObject review = new JsonObject();
        review.addProperty("course_id", id);
        review.add("member_id", user.get("member_id"));
        review.add("nickname", user.get("member_name"));
        review.add("avatar", user.get("avatar"));
        review.addProperty("score", String.valueOf(score));
        review.addProperty("content", content);
        review.addProperty("created_at", LocalDate.now().toString());
        q.list("evaluates").add(review);
        return new JsonObject();
    }

    private static JsonElement share(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.user();
        JsonObject goods = goods(q, q.param("id", ""));
        String url = "https://know.example/lesson/" + goods.get("group_id").getAsString()
                + (user == null ? "" : "?from=" + user.get("member_id").getAsString());
        return shareData(goods, field(goods, "goods_desc", ""), url);
    }

    /** The user's spread link of a lesson (card "1": for their card). */
    private static JsonElement spread(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject spread = q.find("spreads", "spread_id", q.param("id", ""));
        if (spread == null) {
            throw new StubServer.Refusal(1, "推广不存在");
        }
        JsonObject goods = goods(q, spread.get("goods_id").getAsString());
        String url = "https://know.example/spread/" + spread.get("spread_id").getAsString() + "?member="
                + user.get("member_id").getAsString() + ("1".equals(q.param("card", "0")) ? "&card=1" : "");
        return shareData(goods, spread.get("spread_desc").getAsString(), url);
    }

    private static JsonObject shareData(JsonObject goods, String desc, String url) {
        JsonObject data = new JsonObject();
        data.addProperty("cover", field(goods, "goods_cover", ""));
        data.addProperty("desc", desc);
        data.addProperty("title", field(goods, "goods_name", ""));
        data.addProperty("url", url);
        return data;
    }

    private static JsonObject buyable(StubServer.Request q, JsonObject user) throws StubServer.Refusal {
        JsonObject goods = goods(q, q.param("group_id", ""));
        if (owns(goods, user)) {
            throw new StubServer.Refusal(1, "您已拥有该课程");
        }
        return goods;
    }

    /** Buys the lesson with coins when the balance covers its coin price. */
    private static JsonElement payWithCoins(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject goods = buyable(q, user);
        double price = price(goods, user, true);
        double bcc = Double.parseDouble(field(user, "bcc", "0"));
        if (bcc < price) {
            throw new StubServer.Refusal(1, "智慧币余额不足");
        }
        user.addProperty("bcc", String.format(Locale.ROOT, "%.2f", bcc - price));
        return Routes.mark(q, "purchased", "group_id", true);
    }

    /** Records an unpaid WeChat order and answers the signed fields the app hands to the WeChat SDK. */
    private static JsonElement order(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject goods = buyable(q, user);
        JsonArray orders = q.list("orders");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(orders.size() + 1));
        order.add("member_id", user.get("member_id"));
        order.add("goods_id", goods.get("group_id"));
        order.addProperty("amount", String.format(Locale.ROOT, "%.2f", price(goods, user, false)));
        order.addProperty("trade_type", q.param("trade_type", "APP"));
        order.addProperty("state", "unpaid");
        orders.add(order);
        JsonObject pay = q.db.getAsJsonObject("wechat_pay");
        JsonObject trade = new JsonObject();
        trade.add("appid", pay.get("appid"));
        trade.add("partnerid", pay.get("partnerid"));
        trade.addProperty("prepayid", "wx" + System.currentTimeMillis() + order.get("order_id").getAsString());
        trade.addProperty("noncestr", Long.toHexString(new Random().nextLong()));
        trade.addProperty("package", "Sign=WXPay");
        trade.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            signed.append(key).append('=').append(trade.get(key).getAsString()).append('&');
        }
        trade.addProperty("sign", md5(signed + "key=" + pay.get("key").getAsString()));
        JsonObject data = new JsonObject();
        data.add("out_trade", trade);
        return data;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
