// The auth server's QR sign-in and web authorization endpoints (stand-in; see AuthServer), for the
// sign-in SDK's SignInApi (ru.evtatia.sdk.signInApi, ktor) and WebAuthorizationApi. A signed-in
// user's calls ("Authorization: Bearer <token>", else 401):
//   POST api/yooid/v1/signin/qr/{id}/check    -> {"deviceName": ...}; the process moves to "Confirm"
//   POST api/yooid/v1/signin/qr/{id}/accept   -> {} (after check; the other device is signed in)
//   POST api/yooid/v1/signin/qr/{id}/decline  -> {} (after check)
//   POST web-authorization {targetUrl}       -> {"landingUrl": ...} (a one-time link into the site)
// A QR process is opened by another device showing its QR code (AuthServer.openQrSignIn) for one
// account: another account's token gets 403, an unknown process 404, an expired process 400
// {"error": {"rule": "ProcessExpired"}}, a call out of turn or on a finished process 400 "InvalidStep",
// and while AuthServer.answerProcessing owes answers, 202 {"error": {"retryAfter": s}}.
package authserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class SignInEndpoints implements AuthServer.Endpoints {

    private static final String QR = "api/yooid/v1/signin/qr/";
    private static final String FLOW = "signin-qr";

    private final AuthState state;
    private final String baseUrl;
    /** The device that showed each QR code, by process id. */
    private final Map<String, String> devices = new HashMap<>();

    SignInEndpoints(AuthState state, String baseUrl) {
        this.state = state;
        this.baseUrl = baseUrl;
    }

    /** A QR sign-in to the account uid, waiting for its check; the process id. */
    String open(String uid, String deviceName) {
        AuthState.Proc p = new AuthState.Proc(FLOW, "Check");
        p.account = state.seedUser(uid);
        state.processes.put(p.id, p);
        devices.put(p.id, deviceName);
        return p.id;
    }

    /** "Accepted" or "Declined", or the step the process waits at. */
    String outcome(String id) {
        return state.process(id).step;
    }

    @Override
    public JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId) {
        if (path.equals("web-authorization")) {
            state.user(authorization);
            return landing(AuthState.str(request, "targetUrl"));
        }
        if (!path.startsWith(QR)) {
            return null;
        }
        String[] parts = path.substring(QR.length()).split("/");
        AuthState.User user = state.user(authorization);
        AuthState.Proc p = state.processes.get(parts[0]);
        if (parts.length != 2 || p == null || !p.flow.equals(FLOW)) {
            throw new AuthState.Refusal(404, AuthState.message("no endpoint " + path));
        }
        if (p.account != user) {
            throw new AuthState.Refusal(403, AuthState.message("the sign-in is for another account"));
        }
        if (Instant.now().isAfter(p.expireAt)) {
            throw new AuthState.Refusal(400, AuthState.rule("ProcessExpired"));
        }
        Integer retryAfter = state.owedProcessing();
        if (retryAfter != null) {
            JsonObject error = new JsonObject();
            error.addProperty("retryAfter", retryAfter);
            throw new AuthState.Refusal(202, error);
        }
        switch (parts[1]) {
            case "check":
                if (!p.step.equals("Check")) {
                    AuthState.expect(p, "Confirm");
                }
                p.step = "Confirm";
                JsonObject reply = new JsonObject();
                reply.addProperty("deviceName", devices.get(p.id));
                return reply;
            case "accept":
            case "decline":
                AuthState.expect(p, "Confirm");
                p.step = parts[1].equals("accept") ? "Accepted" : "Declined";
                return new JsonObject();
            default:
                throw new AuthState.Refusal(404, AuthState.message("no endpoint " + path));
        }
    }

    private JsonObject landing(String targetUrl) {
        JsonObject reply = new JsonObject();
        reply.addProperty("landingUrl", baseUrl + "web-authorization/landing?ticket=" + UUID.randomUUID()
                + "&targetUrl=" + URLEncoder.encode(targetUrl, StandardCharsets.UTF_8));
        return reply;
    }
}
