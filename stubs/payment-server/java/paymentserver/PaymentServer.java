// A stand-in for the payment SDK's server (ru.evtatia.sdk.kassa.payments), a billing service that
// can't be had; used by the SDK's tests and its README example. A plain server on the JDK's
// HttpServer, bound to 127.0.0.1, answering JSON in the shapes the SDK's CheckoutHttpClient reads:
//   200 <the reply object>
//   4xx {"error": {"type": ..., "message": ...}}   (a refused call: PaymentServer.Refusal)
// It serves "config" itself (GET: the payment API's host, i.e. this server, and the auth host a
// test sets); the payment calls are answered by the Endpoints classes registered below, each saying
// at its top what it serves. Calls are answered one at a time. Nothing is paid unless a test's own
// call to an Endpoints class says so.
//
// Started with start(port) (port 0 = a free port; baseUrl() gives the base URL).
package paymentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PaymentServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<Endpoints> endpoints = new ArrayList<>();
    private String authHost;

    /** Answers the calls under some paths (no leading slash); null for a path it doesn't serve. */
    interface Endpoints {
        /** request: the JSON body, or a GET's query parameters; headers: by lower-case name. Throws Refusal to refuse the call. */
        JsonObject answer(String method, String path, JsonObject request, Map<String, String> headers);
    }

    /** A refused call: the HTTP status and the error's type and message. */
    static final class Refusal extends RuntimeException {
        final int status;
        final String type;

        Refusal(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    /** The token of a call's "Authorization: Bearer <token>" header ("" if none). */
    static String bearer(Map<String, String> headers) {
        return headers.getOrDefault("authorization", "").replaceFirst("^Bearer ?", "");
    }

    private PaymentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // the payment calls' endpoints (one class each, asked in this order)
        endpoints.add(new OptionsEndpoints());
        endpoints.add(new PaymentAuthEndpoints());
        endpoints.add(new CardEndpoints(this));
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static PaymentServer start(int port) {
        try {
            return new PaymentServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("can't start the payment server on port " + port, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The auth host the config gives (null: the auth SDK's own). */
    public synchronized void setAuthHost(String authHost) {
        this.authHost = authHost;
    }

    /** The registered endpoints of a type (for a test's own calls and for the other endpoints). */
    public synchronized <T extends Endpoints> T endpoints(Class<T> type) {
        return endpoints.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        JsonObject body;
        try {
            Map<String, String> headers = new TreeMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
            body = answer(method, path, readJson(exchange), headers);
        } catch (Refusal r) {
            status = r.status;
            JsonObject error = new JsonObject();
            error.addProperty("type", r.type);
            error.addProperty("message", r.getMessage());
            body = new JsonObject();
            body.add("error", error);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String method, String path, JsonObject request, Map<String, String> headers) {
        if (path.equals("config") && method.equals("GET")) {
            JsonObject config = new JsonObject();
            config.addProperty("paymentApiHost", baseUrl);
            config.addProperty("authHost", authHost);
            return config;
        }
        for (Endpoints e : endpoints) {
            JsonObject body = e.answer(method, path, request, headers);
            if (body != null) {
                return body;
            }
        }
        throw new Refusal(404, "NotFound", "nothing is served at " + method + " " + path);
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            // a GET's parameters are its query's
            JsonObject query = new JsonObject();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return query;
        }
        try {
            JsonElement json = GSON.fromJson(text, JsonElement.class);
            if (json != null && json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // refused below
        }
        throw new Refusal(400, "IllegalParameters", "the body is not a JSON object");
    }
}
