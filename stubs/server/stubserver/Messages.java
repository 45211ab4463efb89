package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Notification center messages: GET /messages/{type} lists a type's messages, last stored
 * (newest) first;
 * PUT /messages/{type}/read marks them read and lists them.
 */
class Messages {
    static void register(final StubServer server) {
        server.route("GET", "/messages/*", call -> list(server, call, false));
        server.route("PUT", "/messages/*/read", call -> list(server, call, true));
    }

    private static JsonArray list(StubServer server, StubServer.Call call, boolean read) {
        String type = call.segments[1];
        if (!type.matches("[0-2]")) {
            throw new StubServer.Failure(400, "type " + type + " 无效");
        }
        JsonArray all = server.db.getAsJsonArray("messages");
        JsonArray answer = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonElement message = all.get(i);
            if (message.getAsJsonObject().get("type").getAsString().equals(type)) {
                if (read) {
                    message.getAsJsonObject().addProperty("read", true);
                }
                answer.add(message);
            }
        }
        return answer;
    }
}
