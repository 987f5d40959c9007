/*
 * Stand-in for the update server: POST /checkAppVersion with app_name, app_version and app_channel.
 * It holds the latest release of each app in stubs/update-releases.json and answers code 1000 with
 * that release, app_channel_status "2" when the posted version is older and "1" when it is not; an
 * unknown app gets code 1001. It also serves the release's background image.
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UpdateServer implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/update_bg.png")) {
            try (InputStream image = UpdateServer.class.getResourceAsStream("update_bg.png")) {
                StandInServers.answer(exchange, "image/png", image.readAllBytes());
            }
            return;
        }
        Map<String, String> form = StandInServers.form(exchange);
        JsonObject releases;
        try (InputStream in = UpdateServer.class.getResourceAsStream("update-releases.json")) {
            releases = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        String appName = form.get("app_name");
        if (appName == null || !releases.has(appName)) {
            answer.addProperty("code", 1001);
            answer.addProperty("message", "unknown app");
        } else {
            JsonObject data = releases.getAsJsonObject(appName).deepCopy();
            boolean older = compare(form.get("app_version"), data.remove("version").getAsString()) < 0;
            data.addProperty("app_channel_status", older ? "2" : "1");
            answer.addProperty("code", 1000);
            answer.add("data", data);
        }
        StandInServers.answer(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Compares dotted version numbers part by part.
     */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
