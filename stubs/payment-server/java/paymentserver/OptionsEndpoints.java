// The payment-option list's calls on the payment server stand-in (see PaymentServer):
//   GET payment_options?amount=&currency=   "Authorization: Bearer <shop key>"
//       -> {"items": [{"type": "bank_card" | "wallet" | "google_pay", "title": ...}]}: the shop's
//          methods whose limit covers the amount (RUB only, at most 2 decimals, above 0)
//   GET saved_cards                         "Authorization: Bearer <user token>"
//       -> {"cards": [{"id": ..., "title": ...}]}: the user's saved cards (none until a test adds some)
// Refusals: 401 InvalidCredentials (unknown shop key, no user token), 400 IllegalParameters.
// Seed: the shop "test_shop_key" with all three methods. Tests add shops, users and cards.
package paymentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OptionsEndpoints implements PaymentServer.Endpoints {

    /** A method's title and the largest amount it pays, in RUB. */
    private record Method(String title, BigDecimal limit) {}

    private static final Map<String, Method> METHODS = Map.of(
            "bank_card", new Method("Банковская карта", new BigDecimal("600000")),
            "wallet", new Method("Кошелёк", new BigDecimal("15000")),
            "google_pay", new Method("Google Pay", new BigDecimal("100000")));

    private final Map<String, List<String>> shops = new LinkedHashMap<>();
    /** user token -> card id -> title */
    private final Map<String, Map<String, String>> cards = new LinkedHashMap<>();

    OptionsEndpoints() {
        addShop("test_shop_key", "bank_card", "wallet", "google_pay");
    }

    public synchronized void addShop(String key, String... methods) {
        shops.put(key, List.of(methods));
    }

    public synchronized void addCard(String userToken, String cardId, String title) {
        cards.computeIfAbsent(userToken, t -> new LinkedHashMap<>()).put(cardId, title);
    }

    /** Unbinds a user's card; false if the user has no such card. */
    public synchronized boolean removeCard(String userToken, String cardId) {
        Map<String, String> userCards = cards.get(userToken);
        return userCards != null && userCards.remove(cardId) != null;
    }

    @Override
    public synchronized JsonObject answer(String method, String path, JsonObject request, Map<String, String> headers) {
        if (!method.equals("GET")) {
            return null;
        }
        String token = PaymentServer.bearer(headers);
        JsonObject reply = new JsonObject();
        if (path.equals("payment_options")) {
            List<String> methods = shops.get(token);
            if (methods == null) {
                throw new PaymentServer.Refusal(401, "InvalidCredentials", "unknown shop key");
            }
            BigDecimal amount = amount(request);
            JsonArray items = new JsonArray();
            for (String m : methods) {
                if (amount.compareTo(METHODS.get(m).limit()) <= 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", m);
                    item.addProperty("title", METHODS.get(m).title());
                    items.add(item);
                }
            }
            reply.add("items", items);
            return reply;
        }
        if (path.equals("saved_cards")) {
            if (token.isEmpty()) {
                throw new PaymentServer.Refusal(401, "InvalidCredentials", "no user token");
            }
            JsonArray list = new JsonArray();
            cards.getOrDefault(token, Map.of()).forEach((id, title) -> {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("title", title);
                list.add(item);
            });
            reply.add("cards", list);
            return reply;
        }
        return null;
    }

    private static BigDecimal amount(JsonObject request) {
        try {
            BigDecimal amount = new BigDecimal(request.get("amount").getAsString());
            if (amount.signum() > 0 && amount.scale() <= 2 && "RUB".equals(request.get("currency").getAsString())) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new PaymentServer.Refusal(400, "IllegalParameters", "amount must be a positive RUB sum with at most 2 decimals");
    }
}
