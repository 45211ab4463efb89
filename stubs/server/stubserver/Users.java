package stubserver;

import com.google.gson.JsonObject;

import java.time.Year;

/**
 * Onboarding answers: POST /users/information stores them and answers with the body report
 * computed from them: BMI (weight / height², its Chinese grade), the body fat the user chose and
 * the basal metabolic rate (Mifflin-St Jeor). Answers without a valid gender, birth year, height
 * (m), weight (kg) or body-fat fraction are refused with 400.
 */
class Users {
    static void register(final StubServer server) {
        server.route("POST", "/users/information", new StubServer.Route() {
            @Override
            public Object handle(StubServer.Call call) {
                if (call.body == null || !call.body.isJsonObject()) {
                    throw new StubServer.Failure(400, "资料格式错误");
                }
                JsonObject answers = call.body.getAsJsonObject();
                double gender = number(answers, "gender", 0, 1, "性别");
                double age = Year.now().getValue() - number(answers, "birthYear", 1900, Year.now().getValue(), "出生年份");
                double height = number(answers, "height", 0.5, 2.5, "身高");
                double weight = number(answers, "weight", 20, 300, "体重");
                double shape = number(answers, "shape", 0, 1, "体脂");
                server.db.getAsJsonArray("userInformation").add(answers);

                double bmi = Math.round(weight / (height * height) * 10) / 10.0;
                JsonObject report = new JsonObject();
                report.addProperty("bmi", bmi);
                report.addProperty("bmiLevel", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
                report.addProperty("bodyFat", Math.round(shape * 100));
                report.addProperty("bmr", Math.round(10 * weight + 625 * height - 5 * age + (gender == 0 ? 5 : -161)));
                return report;
            }
        });
    }

    private static double number(JsonObject answers, String name, double min, double max, String what) {
        try {
            double value = answers.get(name).getAsDouble();
            if (value >= min && value <= max) {
                return value;
            }
        } catch (RuntimeException e) {
            // missing or not a number: refused below
        }
        throw new StubServer.Failure(400, what + "无效");
    }
}
