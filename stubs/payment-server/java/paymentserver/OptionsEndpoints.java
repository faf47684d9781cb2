// The payment-option list's calls on the payment server stand-in (see PaymentServer):
//   GET payment_options?amount=&currency=   "Authorization: Bearer <shop key>"
//       -> {"items": [{"type": "bank_card" | "wallet" | "google_pay", "title": ...}]}: the shop's methods
//   GET saved_cards                         "Authorization: Bearer <user token>"
//       -> {"cards": [{"id": ..., "title": ...}]}: the user's saved cards (none until a test adds some)
// Refusals: 401 InvalidCredentials (unknown shop key, no user token).
// Seed: the shop "test_shop_key" with all three methods. Tests add shops, users and cards.
package paymentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OptionsEndpoints implements PaymentServer.Endpoints {

    /** method -> title */
    private static final Map<String, String> METHODS = Map.of(
            "bank_card", "Банковская карта",
            "wallet", "Кошелёк",
            "google_pay", "Google Pay");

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
            JsonArray items = new JsonArray();
            for (String m : methods) {
                JsonObject item = new JsonObject();
                item.addProperty("type", m);
                item.addProperty("title", METHODS.get(m));
                items.add(item);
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
}
