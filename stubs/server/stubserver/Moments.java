package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Moments: GET /moments/{id} with type 1 (the moment), 2 (a page of its comments) or 3 (both). The
 * comments page is newest first, limited by commentCount, after commentSinceId (newer) or before
 * commentMaxId (older), or just the comment commentId.
 */
class Moments {
    static void register(final StubServer server) {
        server.route("GET", "/moments/*", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Call call) {
                JsonObject moment = StubServer.byId(server.db.getAsJsonArray("moments"), call.segments[1], "动态");
                int type = call.intParam("type", 3);
                if (type < 1 || type > 3) {
                    throw new StubServer.Failure(400, "type " + type + " 无效");
                }
                JsonArray all = moment.has("comments") ? moment.getAsJsonArray("comments") : new JsonArray();
                JsonObject answer = type == 2 ? new JsonObject() : moment.deepCopy();
                answer.addProperty("id", moment.get("id").getAsString());
                answer.addProperty("commentTotal", all.size());
                answer.add("comments", type == 1 ? new JsonArray() : page(all, call));
                return answer;
            }
        });
    }

    private static JsonArray page(JsonArray all, StubServer.Call call) {
        String sinceId = call.param("commentSinceId");
        String maxId = call.param("commentMaxId");
        String commentId = call.param("commentId");
        int count = call.intParam("commentCount", 20);
        List<JsonElement> newestFirst = new ArrayList<>();
        for (JsonElement comment : all) {
            long id = Long.parseLong(comment.getAsJsonObject().get("id").getAsString());
            if ((sinceId.isEmpty() || id > Long.parseLong(sinceId)) && (maxId.isEmpty() || id < Long.parseLong(maxId))
                    && (commentId.isEmpty() || id == Long.parseLong(commentId))) {
                newestFirst.add(0, comment);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = 0; i < newestFirst.size() && i < count; i++) {
            page.add(newestFirst.get(i));
        }
        return page;
    }
}
