package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home training page: the account's lesson with the trainings received so far, the WeChat
 * login state and binding it again, unread achievements and marking them read, the newest app
 * version (its file is served from files/), and receiving training records.
 */
class Train {
    static void register(final StubServer server) {
        final JsonObject account = server.db.getAsJsonObject("account");
        final JsonArray records = server.db.getAsJsonArray("records");
        server.route("GET", "/account/lesson", call -> {
            JsonObject lesson = account.getAsJsonObject("lesson").deepCopy();
            lesson.addProperty("finishedTimes", records.size());
            return lesson;
        });
        server.route("GET", "/account/login-expired",
                call -> account.getAsJsonObject("wechat").get("expireTime").getAsLong() < System.currentTimeMillis());
        server.route("POST", "/account/sns", call -> {
            JsonObject bind = call.body.getAsJsonObject();
            if (bind.get("channel").getAsInt() != 7 || !bind.has("openId")) {
                throw new StubServer.Failure(400, "不支持的账号");
            }
            try {
                bind.addProperty("expireTime", Long.parseLong(bind.get("expireTime").getAsString()));
            } catch (RuntimeException e) {
                throw new StubServer.Failure(400, "授权有效期无效");
            }
            account.add("wechat", bind);
            return bind;
        });
        server.route("GET", "/achievements/unread", call -> {
            JsonArray unread = new JsonArray();
            for (JsonElement item : server.db.getAsJsonArray("achievements")) {
                JsonObject achievement = item.getAsJsonObject();
                if (!achievement.get("read").getAsBoolean()) {
                    JsonObject copy = achievement.deepCopy();
                    copy.add("avatar", account.get("avatar"));
                    copy.add("userName", account.get("name"));
                    unread.add(copy);
                }
            }
            return unread;
        });
        server.route("PUT", "/achievements/*/read", call -> {
            JsonObject achievement = StubServer.byId(server.db.getAsJsonArray("achievements"), call.segments[1], "成就");
            achievement.addProperty("read", true);
            return achievement;
        });
        server.route("GET", "/app/update", call -> {
            JsonObject update = server.db.getAsJsonObject("update").deepCopy();
            update.addProperty("hasUpdate", newer(update.get("version").getAsString(), call.param("version")));
            return update;
        });
        server.route("POST", "/records", call -> {
            records.addAll(call.body.getAsJsonArray());
            JsonObject answer = new JsonObject();
            answer.addProperty("total", records.size());
            return answer;
        });
    }

    /**
     * @return whether the dotted version a is above b, part by part ("1.10" above "1.9")
     */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
