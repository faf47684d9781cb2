// The auth server stand-in's account endpoints (see AuthServer), for the SDK's AccountApi and
// SessionTicketApi; every call needs "Authorization: Bearer <token>" of a signed-in user (401
// otherwise) but the ticket's verify, which the client app makes:
//   GET  account                      -> the account (UserAccount)
//   POST account/display-name {value} -> the account; a blank name is 400 (bad parameters)
//   POST account/language {value}     -> the account; "ru" or "en", anything else is 400
//   POST session-ticket               -> {sessionTicket}: one use
//   POST session-ticket/verify {sessionTicket} -> {secret}: a fresh access token of the ticket's
//                                        user; an unknown or used ticket is 400 InvalidAccessCode
// account(User) gives the account JSON the other endpoints answer too.
package authserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AccountEndpoints implements AuthServer.Endpoints {

    private final AuthState state;
    /** session ticket -> its user */
    private final Map<String, AuthState.User> tickets = new HashMap<>();

    AccountEndpoints(AuthState state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId) {
        switch (method + " " + path) {
            case "GET account":
                return account(state.user(authorization));
            case "POST account/display-name": {
                AuthState.User user = state.user(authorization);
                String name = AuthState.str(request, "value").trim();
                if (name.isEmpty()) {
                    throw new AuthState.Refusal(400, AuthState.message("the display name is blank"));
                }
                user.displayName = name;
                return account(user);
            }
            case "POST account/language": {
                AuthState.User user = state.user(authorization);
                String language = AuthState.str(request, "value");
                if (!language.equals("ru") && !language.equals("en")) {
                    throw new AuthState.Refusal(400, AuthState.message("unknown language " + language));
                }
                user.language = language;
                return account(user);
            }
            case "POST session-ticket": {
                AuthState.User user = state.user(authorization);
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, user);
                JsonObject o = new JsonObject();
                o.addProperty("sessionTicket", ticket);
                return o;
            }
            case "POST session-ticket/verify": {
                AuthState.User user = tickets.remove(AuthState.str(request, "sessionTicket"));
                if (user == null) {
                    throw new AuthState.Refusal(400, AuthState.rule("InvalidAccessCode"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("secret", state.token(user));
                return o;
            }
            default:
                return null;
        }
    }

    /** The user's account, in the shape of the SDK's UserAccount. */
    static JsonObject account(AuthState.User user) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", user.uid);
        o.add("email", info(user.email));
        o.add("phone", info(user.phone == null ? null : "+" + user.phone));
        o.add("displayName", info(user.displayName));
        JsonObject password = new JsonObject();
        password.addProperty("modifiable", true);
        o.add("password", password);
        JsonObject avatar = new JsonObject();
        avatar.add("url", null);
        o.add("avatar", avatar);
        JsonObject language = new JsonObject();
        language.addProperty("value", user.language);
        language.addProperty("modifiable", true);
        o.add("language", language);
        o.add("services", new JsonArray());
        o.add("socialAccounts", PhoneSocialEndpoints.socialAccounts(user));
        return o;
    }

    private static JsonObject info(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("modifiable", true);
        return o;
    }
}
