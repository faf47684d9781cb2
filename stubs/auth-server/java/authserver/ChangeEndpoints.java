// The auth server stand-in's change of a signed-in user's e-mail and password (the SDK's
// EmailChangeApi and PasswordChangeApi; see AuthServer). Every call carries "Authorization: Bearer
// <token>" of the process's user. POST email-change | password-change starts a process, POST
// <flow>/{processId}/<step> answers its step:
//   EnterPassword -> ConfirmPhone (code by SMS) -> SetEmail | SetPassword -> Success{account}.
// Before the change the user proves the account with two of: the password, a code by SMS to the
// phone, a code to the current e-mail. "forgot" on a step gives up that way and the next one left
// is offered (EnterPassword's forgot only in the password change); with none left it is refused
// (400). Codes, attempts, expiry and wrong steps follow AuthState's rules. A new e-mail must not be
// another account's; a new password needs 6 characters or more.
package authserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ChangeEndpoints implements AuthServer.Endpoints {

    private final AuthState state;
    /** The ways each process has used so far (confirmed or given up): password, phone, email. */
    private final Map<String, Set<String>> used = new HashMap<>();
    /** The ways each process has confirmed. */
    private final Map<String, Set<String>> confirmed = new HashMap<>();

    ChangeEndpoints(AuthState state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String method, String path, JsonObject request, String authorization, String clientId) {
        String[] parts = path.split("/", 3);
        if (!parts[0].equals("email-change") && !parts[0].equals("password-change")) {
            return null;
        }
        if (!"POST".equals(method)) {
            return null;
        }
        AuthState.User user = state.user(authorization);
        if (parts.length == 1) {
            AuthState.Proc p = new AuthState.Proc(parts[0], "EnterPassword");
            p.account = user;
            used.put(p.id, new HashSet<>());
            confirmed.put(p.id, new HashSet<>());
            return state.start(p);
        }
        if (parts.length < 3) {
            throw new AuthState.Refusal(404, AuthState.message("no endpoint " + path));
        }
        return step(state.userProcess(parts[0], parts[1], user), parts[2], request);
    }

    private JsonObject step(AuthState.Proc p, String step, JsonObject request) {
        boolean email = p.flow.equals("email-change");
        switch (step) {
            case "enter-password":
                AuthState.expect(p, "EnterPassword");
                if (!p.account.password.equals(AuthState.str(request, "value"))) {
                    throw new AuthState.Refusal(400, AuthState.rule("InvalidAccessCode"));
                }
                return next(p, "password", true);
            case "enter-password/forgot":
                if (email) {
                    break;
                }
                AuthState.expect(p, "EnterPassword");
                return next(p, "password", false);
            case "confirm-phone":
            case "confirm-email": {
                String way = step.substring("confirm-".length());
                AuthState.expect(p, way.equals("phone") ? "ConfirmPhone" : "ConfirmEmail");
                return AuthState.codeMatches(p, AuthState.str(request, "value")) ? next(p, way, true) : state.reply(p);
            }
            case "confirm-phone/resend":
            case "confirm-email/resend": {
                String confirmStep = step.startsWith("confirm-phone") ? "ConfirmPhone" : "ConfirmEmail";
                AuthState.expect(p, confirmStep);
                return state.sendCode(p, confirmStep);
            }
            case "confirm-phone/forgot":
            case "confirm-email/forgot": {
                String way = step.startsWith("confirm-phone") ? "phone" : "email";
                AuthState.expect(p, way.equals("phone") ? "ConfirmPhone" : "ConfirmEmail");
                return next(p, way, false);
            }
            case "set-email":
                if (!email) {
                    break;
                }
                AuthState.expect(p, "SetEmail");
                String value = AuthState.str(request, "value").trim();
                if (!value.contains("@")) {
                    throw new AuthState.Refusal(400, AuthState.message("an e-mail is needed"));
                }
                if (state.users.stream().anyMatch(u -> u != p.account && value.equalsIgnoreCase(u.email))) {
                    throw new AuthState.Refusal(400, AuthState.message("the e-mail is another account's"));
                }
                p.account.email = value;
                return success(p);
            case "set-password":
                if (email) {
                    break;
                }
                AuthState.expect(p, "SetPassword");
                p.account.password = AuthState.password(request);
                return success(p);
            default:
                break;
        }
        throw new AuthState.Refusal(404, AuthState.message("no endpoint " + p.flow + "/{processId}/" + step));
    }

    /**
     * The way is used (confirmed or, if not, given up); with two confirmed the change itself is
     * next, else a code by the next way left (the phone, then the current e-mail).
     */
    private JsonObject next(AuthState.Proc p, String way, boolean isConfirmed) {
        used.get(p.id).add(way);
        if (isConfirmed) {
            confirmed.get(p.id).add(way);
        }
        if (confirmed.get(p.id).size() >= 2) {
            return state.moveTo(p, p.flow.equals("email-change") ? "SetEmail" : "SetPassword");
        }
        boolean phoneLeft = !used.get(p.id).contains("phone");
        boolean emailLeft = !used.get(p.id).contains("email") && p.account.email != null;
        int reachable = confirmed.get(p.id).size() + (phoneLeft ? 1 : 0) + (emailLeft ? 1 : 0);
        if (reachable < 2) {
            throw new AuthState.Refusal(400, AuthState.message("the account can't be confirmed in another way"));
        }
        if (phoneLeft) {
            p.phone = p.account.phone;
            return state.sendCode(p, "ConfirmPhone");
        }
        p.email = p.account.email;
        return state.sendCode(p, "ConfirmEmail");
    }

    private JsonObject success(AuthState.Proc p) {
        JsonObject reply = state.success(p);
        used.remove(p.id);
        confirmed.remove(p.id);
        return reply;
    }
}
