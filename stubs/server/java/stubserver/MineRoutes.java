package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Stand-in paths of the Mine tab, the account and the VIP screens: the user's lists (lessons bought,
 * collections, followed lecturers, questions, messages), profile edits, the password change by SMS code
 * (codes are kept in "sms_codes" instead of being sent), log out, the invite link and the VIP page.
 * A VIP order (api/order/vip) is only recorded, unpaid; nothing here ever marks it paid.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/my/lesson", q -> q.page(join(q, marks(q, "purchased"), "id", "goods", "group_id")));
        r.put("api/my/collections", q -> q.page(join(q, marks(q, "collect"), "id", "goods", "group_id")));
        r.put("api/lecturer/focuses", q -> q.page(join(q, marks(q, "focus"), "id", "lecturers", "lecturer_id")));
        r.put("api/problem/myProblems", q -> q.page(q.where("problems", "member_id", id(q))));
        r.put("api/message/list", q -> q.page(q.where("messages", "member_id", id(q))));
        r.put("api/message/read", MineRoutes::readMessage);
        r.put("api/my/editInfo", MineRoutes::editInfo);
        r.put("api/sms/change", MineRoutes::sendCode);
        r.put("api/sms/check", q -> {
            JsonObject data = new JsonObject();
            data.addProperty("check", code(q, q.param("captcha", "")) != null ? "1" : "0");
            return data;
        });
        r.put("api/login/change", MineRoutes::changePassword);
        r.put("api/login/logout", q -> {
            q.loggedIn();
            return new JsonObject();
        });
        r.put("api/share/distribution", q -> {
            JsonObject data = new JsonObject();
            data.addProperty("url", "https://know.example/invite?code=" + q.loggedIn().get("distribution_code").getAsString());
            return data;
        });
        r.put("api/my/vipInfo", MineRoutes::vipInfo);
        r.put("api/my/vipDesc", q -> {
            JsonObject vip = q.db.getAsJsonObject("vip");
            JsonObject data = new JsonObject();
            data.add("telephone", vip.get("telephone"));
            data.add("wechat", vip.get("wechat"));
            return data;
        });
        r.put("api/shareMan/vipShare", MineRoutes::vipShare);
        r.put("api/order/vip", MineRoutes::vipOrder);
    }

    private static String id(StubServer.Request q) throws StubServer.Refusal {
        return q.loggedIn().get("member_id").getAsString();
    }

    /** The ids the user marked (the shared "focus", "collect" and "purchased" lists), as records {id}. */
    private static JsonArray marks(StubServer.Request q, String list) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonArray out = new JsonArray();
        if (user.has(list)) {
            for (JsonElement id : user.getAsJsonArray(list)) {
                JsonObject o = new JsonObject();
                o.add("id", id);
                out.add(o);
            }
        }
        return out;
    }

    /** For each record, the record of the other list whose key equals the record's field; newest first. */
    private static JsonArray join(StubServer.Request q, JsonArray records, String field, String list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject found = q.find(list, key, e.getAsJsonObject().get(field).getAsString());
            if (found != null) {
                out.add(found);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            newestFirst.add(out.get(i));
        }
        return newestFirst;
    }

    private static JsonElement readMessage(StubServer.Request q) throws StubServer.Refusal {
        JsonObject message = q.find("messages", "id", q.param("id", ""));
        if (message == null || !message.get("member_id").getAsString().equals(id(q))) {
            throw new StubServer.Refusal(1, "消息不存在");
        }
        message.addProperty("is_read", "1");
        return new JsonObject();
    }

    private static JsonElement editInfo(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        String name = q.param("member_name", "").trim();
        if (name.isEmpty()) {
            throw new StubServer.Refusal(1, "昵称不能为空");
        }
        user.addProperty("member_name", name);
        return new JsonObject();
    }

    /** "Sends" a 6-digit code to the user's own phone: it is kept in sms_codes in place of an SMS. */
    private static JsonElement sendCode(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        String phone = q.param("phone", "");
        if (!phone.equals(user.get("member_mobile").getAsString())) {
            throw new StubServer.Refusal(1, "手机号与当前账号不符");
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        q.list("sms_codes").add(code);
        return new JsonObject();
    }

    /** The kept code record of the phone parameter with this code, or null. */
    private static JsonObject code(StubServer.Request q, String captcha) {
        for (JsonElement e : q.where("sms_codes", "phone", q.param("phone", ""))) {
            if (e.getAsJsonObject().get("code").getAsString().equals(captcha)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement changePassword(StubServer.Request q) throws StubServer.Refusal {
        JsonObject code = code(q, q.param("sms", ""));
        String password = q.param("password", "");
        if (code == null) {
            throw new StubServer.Refusal(1, "验证码错误或者已经失效");
        }
        if (password.length() < 6) {
            throw new StubServer.Refusal(1, "密码至少6位");
        }
        q.find("users", "member_mobile", code.get("phone").getAsString()).addProperty("password", password);
        q.list("sms_codes").remove(code);
        return new JsonObject();
    }

    /** The VIP page: its text and prices, is_vip "1" for a VIP (member_class "2") and its expiry. */
    private static JsonElement vipInfo(StubServer.Request q) {
        JsonObject vip = q.db.getAsJsonObject("vip");
        JsonObject user = q.user();
        boolean isVip = user != null && "2".equals(user.get("member_class").getAsString());
        JsonObject data = new JsonObject();
        data.add("content", vip.get("content"));
        data.add("vip_price", vip.get("vip_price"));
        data.add("vip_old_price", vip.get("vip_old_price"));
        data.addProperty("is_vip", isVip ? "1" : "0");
        data.addProperty("valid_time", isVip ? user.get("valid_time").getAsString() : "");
        return data;
    }

    /** The VIP share card; a share man (is_share_man "1") shares his own link and sees his reward. */
    private static JsonElement vipShare(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject vip = q.db.getAsJsonObject("vip");
        JsonObject data = new JsonObject();
        data.add("cover", vip.get("share_cover"));
        data.add("desc", vip.get("share_desc"));
        data.add("title", vip.get("share_title"));
        data.add("url", vip.get("share_url"));
        data.add("is_share_man", user.get("is_share_man"));
        data.addProperty("share_url", vip.get("share_url").getAsString() + "?code=" + user.get("distribution_code").getAsString());
        data.add("income", vip.get("share_income"));
        return data;
    }

    /** Records an unpaid VIP order and answers the WeChat pay parameters for it. */
    private static JsonElement vipOrder(StubServer.Request q) throws StubServer.Refusal {
        JsonObject user = q.loggedIn();
        JsonObject vip = q.db.getAsJsonObject("vip");
        JsonArray orders = q.list("vip_orders");
        String no = "VIP" + (orders.size() + 1) + System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", no);
        order.add("member_id", user.get("member_id"));
        order.add("price", vip.get("vip_price"));
        order.addProperty("trade_type", q.param("trade_type", ""));
        order.addProperty("status", "unpaid");
        orders.add(order);
        JsonObject trade = new JsonObject();
        trade.add("appid", vip.get("wechat_appid"));
        trade.add("partnerid", vip.get("wechat_partnerid"));
        trade.addProperty("prepayid", "wx" + no);
        trade.addProperty("package", "Sign=WXPay");
        trade.addProperty("noncestr", Integer.toHexString(no.hashCode()));
        trade.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        trade.addProperty("sign", Integer.toHexString((no + vip.get("wechat_appid").getAsString()).hashCode()).toUpperCase());
        JsonObject data = new JsonObject();
        data.add("out_trade", trade);
        return data;
    }
}
