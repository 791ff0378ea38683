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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
