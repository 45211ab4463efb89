package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Courses: GET /courses/labels (the label names, with the first label's intros), /courses/intros
 * with label (that label's intros), /courses with label, count, since and max (the label's courses
 * newest first, by numeric id: down to and including since, or below max; at most count) and
 * /courses/{id} (one course).
 */
class Courses {
    static void register(final StubServer server) {
        server.route("GET", "/courses/labels", call -> {
            JsonArray labels = server.db.getAsJsonArray("courseLabels");
            JsonArray names = new JsonArray();
            for (JsonElement label : labels) {
                JsonObject name = new JsonObject();
                name.add("name", label.getAsJsonObject().get("name"));
                names.add(name);
            }
            JsonObject answer = new JsonObject();
            answer.add("lableList", names);
            answer.add("introList", labels.size() == 0 ? new JsonArray() : labels.get(0).getAsJsonObject().get("intros"));
            return answer;
        });
        server.route("GET", "/courses/intros", call -> {
            for (JsonElement label : server.db.getAsJsonArray("courseLabels")) {
                if (label.getAsJsonObject().get("name").getAsString().equals(call.param("label"))) {
                    return label.getAsJsonObject().get("intros");
                }
            }
            throw new StubServer.Failure(404, "标签 " + call.param("label") + " 不存在");
        });
        server.route("GET", "/courses", call -> {
            String since = call.param("since");
            String max = call.param("max");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.db.getAsJsonArray("courses")) {
                JsonObject course = element.getAsJsonObject();
                long id = id(course);
                if (course.get("label").getAsString().equals(call.param("label"))
                        && (since.isEmpty() || id >= Long.parseLong(since)) && (max.isEmpty() || id < Long.parseLong(max))) {
                    found.add(course);
                }
            }
            found.sort(Comparator.comparingLong(Courses::id).reversed());
            JsonArray page = new JsonArray();
            for (int i = 0; i < found.size() && i < call.intParam("count", 10); i++) {
                page.add(found.get(i));
            }
            return page;
        });
        server.route("GET", "/courses/*", call -> StubServer.byId(server.db.getAsJsonArray("courses"), call.segments[1], "课程"));
    }

    private static long id(JsonObject course) {
        return Long.parseLong(course.get("id").getAsString());
    }
}
