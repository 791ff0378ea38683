// Stand-in for the app's web API, which can't be had here: one small HTTP server on localhost that
// answers from a data file and keeps every call it gets, bodies (posts, uploads) included.
// Start: see README. Add an endpoint: an entry in data.json, or a handler in the constructor.
package webapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebApiServer {
    public static final String DATA = "stubs/webapi/data.json";

    /** One call as it reached the server. */
    public static final class Call {
        public final String method, path, query;
        public final Headers headers;
        public final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = exchange.getRequestURI().getRawQuery();
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Answers a call with the JSON to send, or null for 404. */
    public interface Handler {
        JsonElement answer(Call call, JsonObject data);
    }

    /** Path to handler; a path not listed here is answered from the data file (see fromData). */
    public final Map<String, Handler> handlers = new LinkedHashMap<>();
    public final List<Call> received = new CopyOnWriteArrayList<>();
    public final JsonObject data;
    private HttpServer server;

    public WebApiServer(File dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        // Endpoints whose answer depends on what is sent: handlers.put("/path", (call, data) -> ...);
        MiniAppHandlers.register(this);
        handlers.put("/api/tournament/detail", (call, data) -> {
            JsonElement detail = tournament(data, query(call).get("id"));
            return detail == null ? result(404, "没有这个赛事", null) : result(0, "ok", detail);
        });
        handlers.put("/api/tournament/video/upload", this::upload);
    }

    /** Where uploaded videos are kept. */
    public final File uploads = Files.createTempDirectory("webapi-uploads").toFile();

    /** One part of a multipart/form-data body: its file name (null for a field) and bytes. */
    public record Part(String filename, byte[] body) {
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static Map<String, String> query(Call call) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : call.query == null ? new String[0] : call.query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    public static Map<String, Part> multipart(Call call) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = String.valueOf(call.headers.getFirst("Content-Type"));
        if (!type.contains("boundary=")) return parts;
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part), file = Pattern.compile(" filename=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) continue;
            byte[] bytes = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name.group(1), new Part(file.find() && file.start() < split ? file.group(1) : null, bytes));
        }
        return parts;
    }

    private static JsonElement tournament(JsonObject data, String id) {
        return id == null || !data.has("tournaments") ? null : data.getAsJsonObject("tournaments").get(id);
    }

    private static JsonObject result(int code, String message, JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", code);
        result.addProperty("message", message);
        if (payload != null) result.add("data", payload);
        return result;
    }

    /** Keeps the uploaded video of a known tournament and answers with what it received. */
    private JsonElement upload(Call call, JsonObject data) {
        Map<String, Part> parts = multipart(call);
        Part id = parts.get("id"), video = parts.get("file");
        if (id == null || tournament(data, id.text()) == null) return result(404, "没有这个赛事", null);
        if (video == null || video.filename() == null || video.body().length == 0) return result(400, "视频文件为空", null);
        File kept = new File(uploads, (uploads.list().length + 1) + "_" + video.filename());
        try {
            Files.write(kept.toPath(), video.body());
        } catch (IOException e) {
            return result(500, e.getMessage(), null);
        }
        String host = call.headers.getFirst("Host"), path = "/uploads/" + kept.getName();
        String type = URLConnection.guessContentTypeFromName(video.filename());
        JsonObject info = new JsonObject();
        info.addProperty("filetype", type);
        info.addProperty("filesize", video.body().length);
        info.addProperty("filepath", path);
        info.addProperty("filename", video.filename());
        info.addProperty("title", video.filename().replaceFirst("\\.[^.]*$", ""));
        info.addProperty("host", host);
        info.addProperty("create_time", kept.lastModified() / 1000);
        info.addProperty("id", uploads.list().length);
        JsonObject answer = new JsonObject();
        answer.addProperty("file_url", "http://" + host + path);
        answer.addProperty("filetype", type);
        answer.add("data", info);
        return result(0, "ok", answer);
    }

    /** The data file's entry for "path?query", else for "path". */
    public static JsonElement fromData(Call call, JsonObject data) {
        JsonElement answer = call.query == null ? null : data.get(call.path + "?" + call.query);
        return answer != null ? answer : data.get(call.path);
    }

    public WebApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            Call call = new Call(exchange);
            received.add(call);
            JsonElement answer = handlers.getOrDefault(call.path, WebApiServer::fromData).answer(call, data);
            System.out.println(call.method + " " + exchange.getRequestURI() + " -> " + (answer == null ? 404 : 200));
            byte[] out = (answer == null ? "{\"error_code\":404,\"message\":\"no such path\"}" : answer.toString())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        }
    }

    /** Arguments: port (default 18089), data file (default stubs/webapi/data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new WebApiServer(new File(args.length > 1 ? args[1] : DATA)).start(port);
        System.out.println("web API stand-in on http://127.0.0.1:" + port);
    }
}
