// The payment auth's calls on the payment server stand-in (see PaymentServer), made for a wallet
// user signed in with the auth server ("Authorization: Bearer <user token>", any token it gave):
//   POST payment_auth/start  {"amount": {"value", "currency"}, "multipleUsage": bool}
//        -> {"processId", "type": "Sms", "details"}: a new 6-digit code is "sent"; it replaces the
//           user's open process (so a second start is the resend)
//   POST payment_auth/verify {"processId", "code"}
//        -> {"status": "Confirmed", "token"} | {"status": "WrongCode", "attemptsLeft": n}
//           | {"status": "AttemptsExceeded"}: 3 tries per code, then only a new start helps
// Refusals: 401 InvalidCredentials (no user token), 404 NotFound (no such open process).
// Tests read the code "sent" last with lastCode(userToken); tokenize spends a confirmed token with
// spend(token) (a token without multipleUsage serves one payment).
package paymentserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PaymentAuthEndpoints implements PaymentServer.Endpoints {

    private static final int ATTEMPTS = 3;

    private static final class Process {
        final String id = UUID.randomUUID().toString();
        final String code;
        final boolean multipleUsage;
        int attemptsLeft = ATTEMPTS;

        Process(String code, boolean multipleUsage) {
            this.code = code;
            this.multipleUsage = multipleUsage;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** user token -> the open process */
    private final Map<String, Process> processes = new HashMap<>();
    /** payment auth token -> whether it serves more than one payment */
    private final Map<String, Boolean> tokens = new HashMap<>();

    /** The code sent last to the user, or null. */
    public synchronized String lastCode(String userToken) {
        Process p = processes.get(userToken);
        return p == null ? null : p.code;
    }

    /** True if the token confirms a payment; a single-usage token is spent by it. */
    public synchronized boolean spend(String token) {
        Boolean multiple = tokens.get(token);
        if (Boolean.FALSE.equals(multiple)) {
            tokens.remove(token);
        }
        return multiple != null;
    }

    @Override
    public synchronized JsonObject answer(String method, String path, JsonObject request, Map<String, String> headers) {
        if (!method.equals("POST") || !path.startsWith("payment_auth/")) {
            return null;
        }
        String user = PaymentServer.bearer(headers);
        if (user.isEmpty()) {
            throw new PaymentServer.Refusal(401, "InvalidCredentials", "no user token");
        }
        JsonObject reply = new JsonObject();
        switch (path) {
            case "payment_auth/start": {
                Process p = new Process(String.format("%06d", random.nextInt(1_000_000)),
                        request.has("multipleUsage") && request.get("multipleUsage").getAsBoolean());
                processes.put(user, p);
                reply.addProperty("processId", p.id);
                reply.addProperty("type", "Sms");
                reply.addProperty("details", "the code is sent to the wallet's phone");
                return reply;
            }
            case "payment_auth/verify": {
                Process p = processes.get(user);
                if (p == null || !request.has("processId") || !p.id.equals(request.get("processId").getAsString())) {
                    throw new PaymentServer.Refusal(404, "NotFound", "no such payment auth process");
                }
                if (p.attemptsLeft == 0) {
                    reply.addProperty("status", "AttemptsExceeded");
                } else if (p.code.equals(request.has("code") ? request.get("code").getAsString() : null)) {
                    processes.remove(user);
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, p.multipleUsage);
                    reply.addProperty("status", "Confirmed");
                    reply.addProperty("token", token);
                } else if (--p.attemptsLeft == 0) {
                    reply.addProperty("status", "AttemptsExceeded");
                } else {
                    reply.addProperty("status", "WrongCode");
                    reply.addProperty("attemptsLeft", p.attemptsLeft);
                }
                return reply;
            }
            default:
                return null;
        }
    }
}
