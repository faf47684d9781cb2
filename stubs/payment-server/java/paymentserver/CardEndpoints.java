// The unbind and tokenize calls on the payment server stand-in (see PaymentServer):
//   POST saved_cards/unbind {"cardId"}          "Authorization: Bearer <user token>"
//        -> {}: the user's saved card is gone (OptionsEndpoints keeps the cards)
//   POST tokens {"amount": {"value", "currency"}, "paymentMethodType": "bank_card" | "wallet"
//        | "google_pay" | "saved_card", "cardId" (saved_card), "paymentAuthToken" (wallet)}
//        "Authorization: Bearer <shop key>"
//        -> {"paymentToken"}: what the shop's server pays with later; nothing is paid here
// Refusals: 404 NotFound (the user has no such card), 401 InvalidPaymentAuthToken (a wallet
// payment without a confirmed payment auth, see PaymentAuthEndpoints), 401 InvalidCredentials
// (no key or token).
package paymentserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

public final class CardEndpoints implements PaymentServer.Endpoints {

    private final PaymentServer server;

    CardEndpoints(PaymentServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String method, String path, JsonObject request, Map<String, String> headers) {
        if (!method.equals("POST") || !(path.equals("saved_cards/unbind") || path.equals("tokens"))) {
            return null;
        }
        String token = PaymentServer.bearer(headers);
        if (token.isEmpty()) {
            throw new PaymentServer.Refusal(401, "InvalidCredentials", "no key or token");
        }
        JsonObject reply = new JsonObject();
        if (path.equals("saved_cards/unbind")) {
            String cardId = string(request, "cardId");
            if (cardId == null || !server.endpoints(OptionsEndpoints.class).removeCard(token, cardId)) {
                throw new PaymentServer.Refusal(404, "NotFound", "the user has no such card");
            }
            return reply;
        }
        String type = string(request, "paymentMethodType");
        String authToken = string(request, "paymentAuthToken");
        if ("wallet".equals(type) && (authToken == null || !server.endpoints(PaymentAuthEndpoints.class).spend(authToken))) {
            throw new PaymentServer.Refusal(401, "InvalidPaymentAuthToken", "the wallet payment is not confirmed");
        }
        reply.addProperty("paymentToken", UUID.randomUUID().toString());
        return reply;
    }

    private static String string(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : null;
    }
}
