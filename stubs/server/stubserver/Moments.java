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
 * <p>
 * Feeds, newest (highest id) first, as the user "me" sees them (liked, likeCount, commentCount,
 * self: the moment's userId is me): GET /timeline/best?count&amp;cursor (all moments; nextCursor
 * while more follow) and GET /timeline/follow?count&amp;lastId (moments of me and of the users me
 * follows). PUT and DELETE /moments/{id}/like add and remove me's like; POST /moments/{id}/report
 * stores a reason; PUT /moments/{id} (its content) and DELETE /moments/{id} only for one's own.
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
        registerFeeds(server);
    }

    private static void registerFeeds(final StubServer server) {
        server.route("GET", "/timeline/best", call -> {
            int count = call.intParam("count", 10);
            List<JsonObject> found = timeline(server, call.param("cursor"), false);
            JsonObject answer = new JsonObject();
            answer.add("list", views(server, found, count));
            if (found.size() > count) {
                answer.add("nextCursor", found.get(count - 1).get("id"));
            }
            return answer;
        });
        server.route("GET", "/timeline/follow", call -> views(server, timeline(server, call.param("lastId"), true), call.intParam("count", 10)));
        server.route("PUT", "/moments/*/like", call -> like(server, call, true));
        server.route("DELETE", "/moments/*/like", call -> like(server, call, false));
        server.route("POST", "/moments/*/report", call -> {
            String reason = call.body == null ? "" : call.body.getAsJsonObject().get("reason").getAsString();
            if (reason.isEmpty()) {
                throw new StubServer.Failure(400, "请选择举报原因");
            }
            JsonObject report = new JsonObject();
            report.add("userId", server.db.get("me"));
            report.addProperty("reason", reason);
            array(moment(server, call), "reports").add(report);
            return report;
        });
        server.route("PUT", "/moments/*", call -> {
            JsonObject moment = own(server, call);
            moment.add("content", call.body.getAsJsonObject().get("content"));
            return view(server, moment);
        });
        server.route("DELETE", "/moments/*", call -> {
            server.db.getAsJsonArray("moments").remove(own(server, call));
            return new JsonObject();
        });
    }

    private static JsonObject moment(StubServer server, StubServer.Call call) {
        return StubServer.byId(server.db.getAsJsonArray("moments"), call.segments[1], "动态");
    }

    private static JsonObject own(StubServer server, StubServer.Call call) {
        JsonObject moment = moment(server, call);
        if (!moment.get("userId").equals(server.db.get("me"))) {
            throw new StubServer.Failure(403, "只能修改自己的动态");
        }
        return moment;
    }

    private static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    private static JsonObject like(StubServer server, StubServer.Call call, boolean like) {
        JsonObject moment = moment(server, call);
        JsonArray likes = array(moment, "likes");
        likes.remove(server.db.get("me"));
        if (like) {
            likes.add(server.db.get("me"));
        }
        return view(server, moment);
    }

    /**
     * @return the moments older than the one with id before (all if empty), newest first
     */
    private static List<JsonObject> timeline(StubServer server, String before, boolean followed) {
        JsonArray follows = server.db.getAsJsonArray("follows");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.db.getAsJsonArray("moments")) {
            JsonObject moment = item.getAsJsonObject();
            JsonElement userId = moment.get("userId");
            if ((before.isEmpty() || id(moment) < Long.parseLong(before))
                    && (!followed || userId.equals(server.db.get("me")) || follows.contains(userId))) {
                found.add(moment);
            }
        }
        found.sort((a, b) -> Long.compare(id(b), id(a)));
        return found;
    }

    private static long id(JsonObject moment) {
        return Long.parseLong(moment.get("id").getAsString());
    }

    private static JsonArray views(StubServer server, List<JsonObject> moments, int count) {
        JsonArray page = new JsonArray();
        for (int i = 0; i < moments.size() && i < count; i++) {
            page.add(view(server, moments.get(i)));
        }
        return page;
    }

    private static JsonObject view(StubServer server, JsonObject moment) {
        JsonObject view = moment.deepCopy();
        JsonArray likes = array(moment, "likes");
        view.remove("comments");
        view.remove("likes");
        view.remove("reports");
        view.addProperty("likeCount", likes.size());
        view.addProperty("liked", likes.contains(server.db.get("me")));
        view.addProperty("commentCount", array(moment, "comments").size());
        view.addProperty("self", moment.get("userId").equals(server.db.get("me")));
        return view;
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
