// A stand-in for the sign-in SDK's auth server (ru.evtatia.sdk.auth), which can't be had; used by
// the SDK's tests and its README example. A plain server on the JDK's HttpServer, bound to
// 127.0.0.1, answering the login, enrollment, migration and password-recovery endpoints of the
// SDK's Retrofit interfaces (LoginApi, EnrollmentApi, MigrationApi, PasswordRecoveryApi): POST
// <flow> starts a process, POST <flow>/{processId}/<step> answers its step, and every reply moves
// the process to its next step (AuthState holds the rules and the seed users).
//
// Replies, in the shapes the SDK's deserializers read:
//   200 {"process": {id, expireAt, addToBackStack, step, ...}, "tmxSessionId": null}  (init)
//   200 {"process": {...}}                                                           (a step)
//   200 {"error": {"type": "NotRegistered" | "NotNeedMigration" | "ErrorProcessingRequest", "retryAfter": s}}
//   400 {"error": {"rule": "ProcessExpired" | "InvalidStep" | "InvalidAccessCode"}} (a broken rule)
//   400 {"error": {"message": ...}}                                                  (bad parameters)
// The account's endpoints (a signed-in user's calls, "Authorization: Bearer <token>") are answered
// by the Endpoints classes beside this one, each saying at its top what it serves.
// Codes "sent" by SMS or e-mail are kept for the tests (lastCode).
//
// Started with start(port) (port 0 = a free port; baseUrl() gives the base URL).
package authserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AuthServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    final AuthState state;
    /** The endpoints beyond the sign-in flows, asked in turn before AuthState. */
    private final List<Endpoints> endpoints = new ArrayList<>();
    private final SignInEndpoints signIn;

    /** Answers the calls under some paths (no leading slash); null for a path it doesn't serve. */
    interface Endpoints {
        /** authorization and clientId are the "Authorization" and "X-Client-Id" headers (null if none). */
        JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId);
    }

    private AuthServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new AuthState(baseUrl);
        // the account's endpoints (one class each, asked in this order before the sign-in flows)
        endpoints.add(signIn = new SignInEndpoints(state, baseUrl));
        endpoints.add(new AccountEndpoints(state));
        endpoints.add(new PhoneSocialEndpoints(state));
        endpoints.add(new ChangeEndpoints(state));
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AuthServer start(int port) {
        try {
            return new AuthServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("can't start the auth server on port " + port, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A fresh access token of the seed user uid, as a finished login gives (for the account calls). */
    public String accessToken(String uid) {
        synchronized (state) {
            return state.token(state.seedUser(uid));
        }
    }

    /** Opens a QR sign-in to the account uid, as the device deviceName showing its QR code does; its id. */
    public String openQrSignIn(String uid, String deviceName) {
        synchronized (state) {
            return signIn.open(uid, deviceName);
        }
    }

    /** "Accepted" or "Declined" once the QR sign-in is answered, else the step it waits at. */
    public String qrSignInOutcome(String id) {
        synchronized (state) {
            return signIn.outcome(id);
        }
    }

    /** The last code sent for the process (by SMS or e-mail), or null. */
    public String lastCode(String processId) {
        return state.lastCode(processId);
    }

    /** The next count step calls answer ErrorProcessingRequest with retryAfter seconds. */
    public void answerProcessing(int count, int retryAfterSeconds) {
        state.answerProcessing(count, retryAfterSeconds);
    }

    /** The number of step calls answered so far (init calls included). */
    public int calls() {
        return state.calls();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject body;
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            JsonObject request = readJson(exchange.getRequestBody());
            body = answer(exchange.getRequestMethod(), path, request,
                    exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("X-Client-Id"));
            if (body == null) {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    throw new AuthState.Refusal(405, AuthState.message("only POST is served"));
                }
                body = state.call(path, request, exchange.getRequestHeaders().getFirst("X-Client-Id"));
            }
            status = 200;
        } catch (AuthState.Refusal r) {
            status = r.status;
            body = AuthState.errorReply(r.error);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId) {
        for (Endpoints e : endpoints) {
            synchronized (state) {
                JsonObject body = e.answer(method, path, request, authorization, clientId);
                if (body != null) {
                    return body;
                }
            }
        }
        return null;
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement json = GSON.fromJson(text, JsonElement.class);
            if (json != null && json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new AuthState.Refusal(400, AuthState.message("the body is not a JSON object"));
    }
}
