// The auth server stand-in's phone change and social account endpoints (see AuthServer), for the
// SDK's PhoneChangeApi and SocialAccountApi; every call needs "Authorization: Bearer <token>" of a
// signed-in user (401 otherwise), and a process is the user's own:
//   POST phone-change                                  -> {process: SetPhone{countryCallingCodes}}
//   POST phone-change/{id}/set-phone {phone, countryCode} -> a code by SMS, ConfirmPhone (a country
//        not offered or fewer than 10 digits is 400)
//   POST phone-change/{id}/confirm-phone {value}       -> Success{account} with the new phone (a
//        wrong code as in AuthState); .../resend -> a new code; .../forgot -> SetPhone again
//   POST social-account {oauthService, applicationId, clientId} -> EnterOauthCode{oauthService,
//        oauthCodeParameters} (Sber; any other service is 400 UnsupportedSocialAccount)
//   POST social-account/{id}/enter-oauth-code {oauthService, code, state, redirectUrl} ->
//        Success{account} with the service connected (no code or another state: 400 InvalidAccessCode)
//   DELETE social-account/{Sber|SBER|...}               -> the account without that service
// answerProcessing applies to the POSTs here as to the sign-in steps.
package authserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class PhoneSocialEndpoints implements AuthServer.Endpoints {

    private final AuthState state;

    PhoneSocialEndpoints(AuthState state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId) {
        String[] parts = path.split("/", 3);
        if (!parts[0].equals("phone-change") && !parts[0].equals("social-account")) {
            return null;
        }
        AuthState.User user = state.user(authorization);
        if (method.equals("DELETE") && parts.length == 2 && parts[0].equals("social-account")) {
            user.social.remove(service(parts[1]));
            return AccountEndpoints.account(user);
        }
        if (!method.equals("POST") || parts.length == 2) {
            return null;
        }
        JsonObject processing = state.processing();
        if (processing != null) {
            return processing;
        }
        if (parts.length == 1) {
            AuthState.Proc p = new AuthState.Proc(parts[0], parts[0].equals("phone-change") ? "SetPhone" : "EnterOauthCode");
            p.account = user;
            if (p.step.equals("EnterOauthCode")) {
                if (!"Sber".equals(AuthState.str(request, "oauthService"))) {
                    throw new AuthState.Refusal(400, AuthState.rule("UnsupportedSocialAccount"));
                }
                if (AuthState.str(request, "applicationId").isEmpty() || AuthState.str(request, "clientId").isEmpty()) {
                    throw new AuthState.Refusal(400, AuthState.message("applicationId and clientId are needed"));
                }
                p.oauthState = UUID.randomUUID().toString();
            }
            return state.start(p);
        }
        AuthState.Proc p = state.userProcess(parts[0], parts[1], user);
        switch (parts[0] + " " + parts[2]) {
            case "phone-change set-phone": {
                AuthState.expect(p, "SetPhone");
                String country = AuthState.str(request, "countryCode");
                String digits = AuthState.str(request, "phone").replaceAll("\\D", "");
                boolean offered = false;
                for (JsonElement c : AuthState.countryCallingCodes()) {
                    offered |= c.getAsJsonObject().get("countryCode").getAsString().equals(country);
                }
                if (!offered || digits.length() < 10) {
                    throw new AuthState.Refusal(400, AuthState.message("a phone of an offered country is needed"));
                }
                p.phone = digits;
                return state.sendCode(p, "ConfirmPhone");
            }
            case "phone-change confirm-phone":
                AuthState.expect(p, "ConfirmPhone");
                if (!AuthState.codeMatches(p, AuthState.str(request, "value"))) {
                    return state.reply(p);
                }
                user.phone = p.phone;
                return state.success(p);
            case "phone-change confirm-phone/resend":
                AuthState.expect(p, "ConfirmPhone");
                return state.sendCode(p, "ConfirmPhone");
            case "phone-change confirm-phone/forgot":
                AuthState.expect(p, "ConfirmPhone");
                return state.moveTo(p, "SetPhone");
            case "social-account enter-oauth-code":
                AuthState.expect(p, "EnterOauthCode");
                if (!"Sber".equals(AuthState.str(request, "oauthService")) || AuthState.str(request, "code").isEmpty()
                        || !p.oauthState.equals(AuthState.str(request, "state"))) {
                    throw new AuthState.Refusal(400, AuthState.rule("InvalidAccessCode"));
                }
                user.social.add("Sber");
                return state.success(p);
            default:
                throw new AuthState.Refusal(404, AuthState.message("no endpoint " + parts[0] + "/{processId}/" + parts[2]));
        }
    }

    /** The service's wire name ("Sber") from a path segment in any case. */
    private static String service(String segment) {
        return segment.isEmpty() ? segment : segment.substring(0, 1).toUpperCase() + segment.substring(1).toLowerCase();
    }

    /** The services connected here, for AccountEndpoints' account JSON. */
    static JsonArray socialAccounts(AuthState.User user) {
        JsonArray socialAccounts = new JsonArray();
        for (String service : user.social) {
            JsonObject s = new JsonObject();
            s.addProperty("title", user.title);
            s.addProperty("service", service);
            socialAccounts.add(s);
        }
        return socialAccounts;
    }
}
