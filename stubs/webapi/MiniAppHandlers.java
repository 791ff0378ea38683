// Part of the web API stand-in: the mini-app calls (info, version check, detail, package), answered
// from the data file's "miniapps" entry.
package webapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class MiniAppHandlers {

    static void register(WebApiServer server) {
        server.handlers.put("/miniapp/info", (call, data) -> answer(call, data, false));
        server.handlers.put("/miniapp/detail", (call, data) -> answer(call, data, false));
        server.handlers.put("/miniapp/check_version", (call, data) -> answer(call, data, true));
        server.handlers.put("/miniapp/package", (call, data) -> {
            JsonObject app = app(call, data);
            return app == null ? null : app.get("package");
        });
    }

    /** The app's info with code 200; a version check says whether the server has another version. */
    private static JsonElement answer(WebApiServer.Call call, JsonObject data, boolean check) {
        JsonObject miniapps = data.getAsJsonObject("miniapps");
        JsonObject messages = miniapps.getAsJsonObject("messages");
        JsonObject app = app(call, data);
        JsonObject answer = new JsonObject();
        if (app == null || !app.get("authorized").getAsBoolean()) {
            String reason = app == null ? "unknown" : "unauthorized";
            answer.add("code", miniapps.getAsJsonObject("codes").get(reason));
            answer.add("message", messages.get(reason));
            return answer;
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"applicationKey", "name", "icon", "version"}) {
            info.add(key, app.get(key));
        }
        info.addProperty("url", "http://" + call.headers.getFirst("Host") + "/miniapp/package?app_id="
                + app.get("applicationKey").getAsString());
        answer.addProperty("code", 200);
        answer.add("message", messages.get("ok"));
        if (check) {
            boolean newVersion = !info.get("version").getAsString().equals(param(call, "version"));
            JsonObject result = new JsonObject();
            result.addProperty("newVersion", newVersion);
            if (newVersion) {
                result.add("newVersionInfo", info);
            }
            info = result;
        }
        answer.add("result", info);
        return answer;
    }

    private static JsonObject app(WebApiServer.Call call, JsonObject data) {
        String id = param(call, "app_id");
        JsonObject apps = data.getAsJsonObject("miniapps").getAsJsonObject("apps");
        return id == null ? null : apps.getAsJsonObject(id);
    }

    private static String param(WebApiServer.Call call, String name) {
        if (call.query != null) {
            for (String pair : call.query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
