package stubserver;

import com.google.gson.JsonObject;

/**
 * Resource files: GET /resources/lessons/{id}?version=&cid= and /resources/plans/{id}?upId=&version=
 * give the files of that version (the newest when none is asked); a cid or upId that is given must
 * be the lesson's or plan's own.
 */
class Resources {
    static void register(final StubServer server) {
        server.route("GET", "/resources/lessons/*", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Call call) {
                return files(server.db.getAsJsonObject("lessons"), call, "cid", "课时");
            }
        });
        server.route("GET", "/resources/plans/*", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Call call) {
                return files(server.db.getAsJsonObject("plans"), call, "upId", "计划");
            }
        });
    }

    private static Object files(JsonObject all, StubServer.Call call, String owner, String what) {
        JsonObject item = all.getAsJsonObject(call.segments[2]);
        String ownerId = call.param(owner);
        if (item == null || !ownerId.isEmpty() && !ownerId.equals(item.get(owner).getAsString())) {
            throw new StubServer.Failure(404, what + " " + call.segments[2] + " 不存在");
        }
        JsonObject versions = item.getAsJsonObject("versions");
        String version = call.param("version");
        if (version.isEmpty()) {
            for (String key : versions.keySet()) {
                version = version.isEmpty() || Integer.parseInt(key) > Integer.parseInt(version) ? key : version;
            }
        }
        if (!versions.has(version)) {
            throw new StubServer.Failure(404, what + " " + call.segments[2] + " 没有版本 " + version);
        }
        return versions.get(version);
    }
}
