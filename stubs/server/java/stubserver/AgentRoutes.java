package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in paths of the agent team (part of the stand-in backend): team home and members, bonus and
 * withdrawal records, bank cards with their SMS code, withdrawals, VIP gifts and their share, and the
 * documents. Each answer is computed from the records (agents, team_members, bank_cards, account_logs,
 * withdrawals, gives, documents) and the call's parameters; writes stay in memory. Withdrawals are only
 * recorded as "审核中": no money moves anywhere.
 */
final class AgentRoutes {

    private AgentRoutes() {
    }

    static void register(Map<String, StubServer.Route> r) {
        r.put("api/my/document", AgentRoutes::document);
        r.put("api/agent/index", AgentRoutes::index);
        r.put("api/agent/team", q -> list(q.page(mine(q, "team_members", "agent_id", q.param("level", null)))));
        r.put("api/agent/accountList", q -> list(q.page(newestFirst(mine(q, "account_logs", "member_id", null)))));
        r.put("api/agent/withdrawList", q -> list(q.page(newestFirst(mine(q, "withdrawals", "member_id", null)))));
        r.put("api/agent/gives", q -> q.page(newestFirst(mine(q, "gives", "member_id", null))));
        r.put("api/agent/bankList", q -> list(cards(q)));
        r.put("api/agent/bankDelete", AgentRoutes::bankDelete);
        r.put("api/agent/bankSetDefault", AgentRoutes::bankSetDefault);
        r.put("api/sms/addBank", AgentRoutes::smsAddBank);
        r.put("api/agent/bankAdd", AgentRoutes::bankAdd);
        r.put("api/agent/withdrawInfo", AgentRoutes::withdrawInfo);
        r.put("api/agent/withdraw", AgentRoutes::withdraw);
        r.put("api/agent/give", AgentRoutes::give);
        r.put("api/agent/giveDetail", AgentRoutes::giveDetail);
        r.put("api/share/agentVip", AgentRoutes::shareAgentVip);
    }

    private static JsonElement document(StubServer.Request q) throws StubServer.Refusal {
        JsonObject doc = q.find("documents", "code", q.param("code", ""));
        if (doc == null) {
            throw new StubServer.Refusal(1, "文档不存在");
        }
        return doc;
    }

    /** The caller's agent record; a logged-in user who is not an agent is refused. */
    private static JsonObject agent(StubServer.Request q) throws StubServer.Refusal {
        JsonObject agent = q.find("agents", "member_id", q.loggedIn().get("member_id").getAsString());
        if (agent == null) {
            throw new StubServer.Refusal(1, "您还不是代理");
        }
        return agent;
    }

    private static String id(StubServer.Request q) throws StubServer.Refusal {
        return agent(q).get("member_id").getAsString();
    }

    /** The agent's records of a list (owner in the given field), of one level when level is given. */
    private static JsonArray mine(StubServer.Request q, String list, String owner, String level) throws StubServer.Refusal {
        JsonArray out = new JsonArray();
        for (JsonElement e : q.where(list, owner, id(q))) {
            if (level == null || level.equals(e.getAsJsonObject().get("level").getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            out.add(records.get(i));
        }
        return out;
    }

    private static JsonObject list(JsonElement list) {
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The agent's cards, the default one first. */
    private static JsonArray cards(StubServer.Request q) throws StubServer.Refusal {
        JsonArray out = new JsonArray();
        JsonArray mine = mine(q, "bank_cards", "member_id", null);
        for (String pass : new String[]{"1", "0"}) {
            for (JsonElement e : mine) {
                if (pass.equals("1") == "1".equals(e.getAsJsonObject().get("default").getAsString())) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    private static JsonObject card(StubServer.Request q) throws StubServer.Refusal {
        for (JsonElement e : cards(q)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(q.param("bank_id", ""))) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Refusal(1, "银行卡不存在");
    }

    private static JsonElement index(StubServer.Request q) throws StubServer.Refusal {
        JsonObject data = agent(q).deepCopy();
        JsonArray members = mine(q, "team_members", "agent_id", null);
        data.addProperty("team_count", String.valueOf(members.size()));
        JsonArray levels = new JsonArray();
        for (JsonElement e : q.list("agent_levels")) {
            JsonObject level = e.getAsJsonObject().deepCopy();
            level.addProperty("count", String.valueOf(mine(q, "team_members", "agent_id", level.get("id").getAsString()).size()));
            levels.add(level);
        }
        data.add("levels", levels);
        return data;
    }

    private static JsonElement bankDelete(StubServer.Request q) throws StubServer.Refusal {
        JsonObject card = card(q);
        q.list("bank_cards").remove(card);
        JsonArray left = cards(q);
        if ("1".equals(card.get("default").getAsString()) && left.size() > 0) {
            left.get(0).getAsJsonObject().addProperty("default", "1");
        }
        return new JsonObject();
    }

    private static JsonElement bankSetDefault(StubServer.Request q) throws StubServer.Refusal {
        JsonObject card = card(q);
        for (JsonElement e : cards(q)) {
            e.getAsJsonObject().addProperty("default", e == card ? "1" : "0");
        }
        return new JsonObject();
    }

    /** Sends (here: keeps) a new six-digit code for the user's own mobile. */
    private static JsonElement smsAddBank(StubServer.Request q) throws StubServer.Refusal {
        String mobile = q.loggedIn().get("member_mobile").getAsString();
        JsonObject sms = q.find("sms_codes", "mobile", mobile);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            q.list("sms_codes").add(sms);
        }
        sms.addProperty("code", String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000)));
        return new JsonObject();
    }

    private static JsonElement bankAdd(StubServer.Request q) throws StubServer.Refusal {
        String member = id(q);
        JsonObject sms = q.find("sms_codes", "mobile", q.user().get("member_mobile").getAsString());
        if (sms == null || !sms.get("code").getAsString().equals(q.param("code", ""))) {
            throw new StubServer.Refusal(1, "验证码错误");
        }
        q.list("sms_codes").remove(sms);
        boolean isDefault = "1".equals(q.param("default", "0"));
        int max = 0;
        for (JsonElement e : q.list("bank_cards")) {
            JsonObject other = e.getAsJsonObject();
            max = Math.max(max, other.get("id").getAsInt());
            if (isDefault && member.equals(other.get("member_id").getAsString())) {
                other.addProperty("default", "0");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(max + 1));
        card.addProperty("member_id", member);
        for (String field : new String[]{"bank_name", "opening_bank", "card", "name"}) {
            card.addProperty(field, q.param(field, ""));
        }
        card.addProperty("default", isDefault ? "1" : "0");
        q.list("bank_cards").add(card);
        return new JsonObject();
    }

    private static JsonElement withdrawInfo(StubServer.Request q) throws StubServer.Refusal {
        JsonObject agent = agent(q);
        JsonObject data = new JsonObject();
        data.add("account", agent.get("account"));
        data.add("stock", agent.get("stock"));
        data.add("detail", cards(q));
        return data;
    }

    private static JsonElement withdraw(StubServer.Request q) throws StubServer.Refusal {
        JsonObject agent = agent(q);
        double account = agent.get("account").getAsDouble();
        double sum;
        try {
            sum = Double.parseDouble(q.param("sum", ""));
        } catch (NumberFormatException e) {
            sum = 0;
        }
        if (sum <= 0) {
            throw new StubServer.Refusal(1, "请输入提现金额");
        }
        if (account < 50) {
            throw new StubServer.Refusal(1, "团队奖金必须≥50元才能申请提现");
        }
        if (agent.get("stock").getAsInt() < 0) {
            throw new StubServer.Refusal(1, "您的VIP名额为负值，需要完成补货，方可提现");
        }
        if (sum > account) {
            throw new StubServer.Refusal(1, "提现金额超过可提取金额");
        }
        JsonObject card = card(q).deepCopy();
        card.remove("id");
        card.remove("member_id");
        card.remove("default");
        agent.addProperty("account", money(account - sum));
        JsonObject record = new JsonObject();
        record.addProperty("sn", "TX" + System.currentTimeMillis());
        record.addProperty("member_id", agent.get("member_id").getAsString());
        record.addProperty("created_at", now());
        record.addProperty("state", "1");
        record.addProperty("state_str", "审核中");
        record.addProperty("price", money(sum));
        record.add("bank", card);
        q.list("withdrawals").add(record);
        return new JsonObject();
    }

    /** A gift of sum VIP places, taken from the agent's remaining places. */
    private static JsonElement give(StubServer.Request q) throws StubServer.Refusal {
        JsonObject agent = agent(q);
        int sum;
        try {
            sum = Integer.parseInt(q.param("sum", ""));
        } catch (NumberFormatException e) {
            sum = 0;
        }
        if (sum < 1) {
            throw new StubServer.Refusal(1, "赠送数量至少为1");
        }
        int stock = agent.get("stock").getAsInt();
        if (sum > stock) {
            throw new StubServer.Refusal(1, "剩余名额不足");
        }
        agent.addProperty("stock", String.valueOf(stock - sum));
        agent.addProperty("sold_sum", String.valueOf(agent.get("sold_sum").getAsInt() + sum));
        JsonObject gift = new JsonObject();
        gift.addProperty("id", String.valueOf(q.list("gives").size() + 1));
        gift.addProperty("member_id", agent.get("member_id").getAsString());
        gift.addProperty("sum", String.valueOf(sum));
        gift.addProperty("giving_sum", String.valueOf(sum));
        gift.addProperty("is_back", "0");
        gift.addProperty("status_str", "领取中");
        gift.addProperty("created_at", now());
        gift.addProperty("advice", q.param("advice", ""));
        q.list("gives").add(gift);
        JsonObject data = new JsonObject();
        data.add("id", gift.get("id"));
        return data;
    }

    private static JsonObject gift(StubServer.Request q) throws StubServer.Refusal {
        JsonObject gift = q.find("gives", "id", q.param("id", ""));
        if (gift == null) {
            throw new StubServer.Refusal(1, "赠送记录不存在");
        }
        return gift;
    }

    private static JsonElement giveDetail(StubServer.Request q) throws StubServer.Refusal {
        JsonObject gift = gift(q);
        if (!gift.get("member_id").getAsString().equals(id(q))) {
            throw new StubServer.Refusal(1, "赠送记录不存在");
        }
        JsonObject giver = q.user();
        JsonObject data = new JsonObject();
        data.add("advice", gift.get("advice"));
        data.add("member_avatar", giver.get("avatar"));
        data.add("member_name", giver.get("member_name"));
        data.add("vip_price", q.db.getAsJsonObject("agent_vip").get("price"));
        return data;
    }

    /** The link a recipient opens to claim the gift; asked with the gift's id only. */
    private static JsonElement shareAgentVip(StubServer.Request q) throws StubServer.Refusal {
        JsonObject gift = gift(q);
        JsonObject vip = q.db.getAsJsonObject("agent_vip");
        JsonObject giver = q.find("users", "member_id", gift.get("member_id").getAsString());
        JsonObject data = new JsonObject();
        data.add("cover", vip.get("cover"));
        data.addProperty("title", giver.get("member_name").getAsString() + " 送你" + vip.get("title").getAsString());
        data.add("desc", gift.get("advice"));
        data.addProperty("url", vip.get("url").getAsString() + gift.get("id").getAsString());
        return data;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
