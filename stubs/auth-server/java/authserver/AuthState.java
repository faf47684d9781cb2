// The auth server stand-in's state and rules (see AuthServer): the seed users, the processes, and
// for each flow the step a call is allowed at and the step it moves the process to.
//
// Seed users (phone digits / e-mail / password):
//   u-anna      79000000001 / anna@example.com  / qwerty1
//   u-anna-old  79000000001 / (none)            / old-pass   a legacy account (needs migration)
//   u-boris     79000000002 / boris@example.com / secret2
// Login:     EnterIdentifier -> ConfirmPhone (a phone) | ConfirmEmail (an e-mail) | EnterPassword (a
//            login name); a confirmed phone of several accounts -> ChooseAccount; -> EnterPassword
//            -> AcquireAuthorization -> LoginSuccess. Init of type Oauth -> EnterOauthCode (Sber) ->
//            AcquireAuthorization; of type Enrollment (an account suggested by an enrollment) ->
//            EnterPassword.
// Enrollment: SetPhone -> ConfirmPhone -> SetEmail -> ConfirmEmail -> SuggestAccount (when the phone
//            or e-mail is already an account's) -> SetPassword -> AcquireAuthorization ->
//            EnrollmentSuccess (the account is created).
// Migration: of a legacy account chosen in a login or an enrollment: SetPhone -> ConfirmPhone ->
//            SetEmail -> ConfirmEmail -> SetPassword -> SetYandexToken -> AcquireAuthorization ->
//            MigrationSuccess; of any other account (or Soft) -> MigrationFailure(NotNeedMigration).
// Password recovery: EnterPhone -> ChooseAccount (several accounts) -> ConfirmPhone -> ConfirmEmail
//            (when the account has one) -> SetPassword -> Success.
// A code is 6 digits with 3 attempts; a wrong one answers the same step with one attempt less, the
// last wrong one 400 InvalidAccessCode. A wrong password is 400 InvalidAccessCode. A process lives
// 10 minutes (then 400 ProcessExpired); a call for another step is 400 InvalidStep.
package authserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

final class AuthState {

    /** A refused call: the HTTP status and the "error" object. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final transient JsonObject error;

        Refusal(int status, JsonObject error) {
            super(error.toString());
            this.status = status;
            this.error = error;
        }
    }

    static final class User {
        final String uid;
        final String title;
        String phone;
        String email;
        String password;
        boolean legacy;
        /** Set by the account endpoints: the display name, the language, the connected services. */
        String displayName;
        String language;
        final Set<String> social = new LinkedHashSet<>();

        User(String uid, String title, String phone, String email, String password, boolean legacy) {
            this.uid = uid;
            this.title = title;
            this.phone = phone;
            this.email = email;
            this.password = password;
            this.legacy = legacy;
        }
    }

    static final class Proc {
        final String id = UUID.randomUUID().toString();
        final String flow;
        String step;
        Instant expireAt = Instant.now().plus(LIFETIME);
        List<User> accounts = new ArrayList<>();
        User account;
        String phone;
        String email;
        String code;
        int attemptsLeft;
        Instant validUntil;
        String oauthState;
        boolean viaOauth;
        JsonObject error;

        Proc(String flow, String step) {
            this.flow = flow;
            this.step = step;
        }
    }

    private static final Duration LIFETIME = Duration.ofMinutes(10);
    private static final int SECRET_LENGTH = 6;
    private static final int ATTEMPTS = 3;

    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    final List<User> users = new ArrayList<>();
    final Map<String, Proc> processes = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger processingLeft = new AtomicInteger();
    private volatile int retryAfterSeconds;
    private final AtomicInteger calls = new AtomicInteger();
    private final AtomicInteger tokens = new AtomicInteger();
    private final Map<String, User> tokenUsers = new ConcurrentHashMap<>();

    AuthState(String baseUrl) {
        this.baseUrl = baseUrl;
        users.add(new User("u-anna", "anna@example.com", "79000000001", "anna@example.com", "qwerty1", false));
        users.add(new User("u-anna-old", "anna_old", "79000000001", null, "old-pass", true));
        users.add(new User("u-boris", "boris@example.com", "79000000002", "boris@example.com", "secret2", false));
    }

    String lastCode(String processId) {
        return codes.get(processId);
    }

    void answerProcessing(int count, int retryAfter) {
        retryAfterSeconds = retryAfter;
        processingLeft.set(count);
    }

    /** The retryAfter of a processing answer owed by answerProcessing (one fewer owed now), or null. */
    Integer owedProcessing() {
        return processingLeft.getAndUpdate(n -> Math.max(n - 1, 0)) > 0 ? retryAfterSeconds : null;
    }

    int calls() {
        return calls.get();
    }

    /** Answers POST path (no leading slash) with the JSON body request. */
    synchronized JsonObject call(String path, JsonObject request, String clientId) {
        calls.incrementAndGet();
        String[] parts = path.split("/", 3);
        String flow = parts[0];
        if (parts.length == 1) {
            if (clientId == null || clientId.isEmpty()) {
                throw new Refusal(400, message("X-Client-Id is missing"));
            }
            return start(init(flow, request));
        }
        if (parts.length < 3) {
            throw new Refusal(404, message("no endpoint " + path));
        }
        Proc p = process(parts[1]);
        if (!p.flow.equals(flow)) {
            throw new Refusal(400, message("process " + p.id + " is not a " + flow + " process"));
        }
        if (Instant.now().isAfter(p.expireAt)) {
            throw new Refusal(400, rule("ProcessExpired"));
        }
        JsonObject processing = processing();
        return processing != null ? processing : step(p, parts[2], request);
    }

    /** The ErrorProcessingRequest reply while answerProcessing's count lasts (one used), else null. */
    JsonObject processing() {
        Integer retryAfter = owedProcessing();
        if (retryAfter == null) {
            return null;
        }
        JsonObject error = processError("ErrorProcessingRequest");
        error.addProperty("retryAfter", retryAfter);
        return errorReply(error);
    }

    /** Keeps the new process p and gives its init reply. */
    JsonObject start(Proc p) {
        processes.put(p.id, p);
        JsonObject reply = reply(p);
        reply.add("tmxSessionId", JsonNull.INSTANCE);
        return reply;
    }

    /** The process id of the flow, if it is the user's and not expired (else 400). */
    Proc userProcess(String flow, String id, User user) {
        Proc p = process(id);
        if (!p.flow.equals(flow) || p.account != user) {
            throw new Refusal(400, message("process " + p.id + " is not this user's " + flow));
        }
        if (Instant.now().isAfter(p.expireAt)) {
            throw new Refusal(400, rule("ProcessExpired"));
        }
        return p;
    }

    /** The seed user uid. */
    User seedUser(String uid) {
        return users.stream().filter(u -> u.uid.equals(uid)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no user " + uid));
    }

    Proc process(String id) {
        Proc p = id == null ? null : processes.get(id);
        if (p == null) {
            throw new Refusal(400, message("no process " + id));
        }
        return p;
    }

    // ---- init ----

    private Proc init(String flow, JsonObject request) {
        String type = str(request, "type");
        switch (flow) {
            case "login":
                switch (type) {
                    case "Identifier":
                        return new Proc("login", "EnterIdentifier");
                    case "Oauth": {
                        Proc p = new Proc("login", "EnterOauthCode");
                        p.oauthState = UUID.randomUUID().toString();
                        p.viaOauth = true;
                        return p;
                    }
                    case "Enrollment": {
                        Proc enrollment = process(str(request, "enrollmentId"));
                        User user = suggested(enrollment, str(request, "uid"));
                        Proc p = new Proc("login", "EnterPassword");
                        p.account = user;
                        return p;
                    }
                    default:
                        throw new Refusal(400, message("unknown login type " + type));
                }
            case "enrollment":
                if (!"Identifier".equals(type) && !"LoginOauth".equals(type)) {
                    throw new Refusal(400, message("unknown enrollment type " + type));
                }
                return new Proc("enrollment", "SetPhone");
            case "migration": {
                User user;
                switch (type) {
                    case "Login":
                        user = chosen(process(str(request, "loginProcessId")), str(request, "uid"));
                        break;
                    case "Enrollment":
                        user = suggested(process(str(request, "enrollmentProcessId")), str(request, "uid"));
                        break;
                    case "Soft":
                        user = null;
                        break;
                    default:
                        throw new Refusal(400, message("unknown migration type " + type));
                }
                if (user == null || !user.legacy) {
                    Proc p = new Proc("migration", "MigrationFailure");
                    p.error = processError("NotNeedMigration");
                    return p;
                }
                Proc p = new Proc("migration", "SetPhone");
                p.account = user;
                return p;
            }
            case "password-recovery":
                if (!"Identifier".equals(type)) {
                    throw new Refusal(400, message("unknown password recovery type " + type));
                }
                return new Proc("password-recovery", "EnterPhone");
            default:
                throw new Refusal(404, message("no endpoint " + flow));
        }
    }

    private User suggested(Proc enrollment, String uid) {
        if (!"enrollment".equals(enrollment.flow) || !"SuggestAccount".equals(enrollment.step)) {
            throw new Refusal(400, rule("InvalidStep"));
        }
        return among(enrollment.accounts, uid);
    }

    private User chosen(Proc login, String uid) {
        if (!"login".equals(login.flow)) {
            throw new Refusal(400, rule("InvalidStep"));
        }
        return among(login.accounts, uid);
    }

    private static User among(List<User> accounts, String uid) {
        return accounts.stream().filter(u -> u.uid.equals(uid)).findFirst()
                .orElseThrow(() -> new Refusal(400, message("no account " + uid + " in the process")));
    }

    // ---- steps ----

    private JsonObject step(Proc p, String step, JsonObject request) {
        switch (p.flow + " " + step) {
            // login
            case "login enter-identifier": {
                expect(p, "EnterIdentifier");
                String value = str(request, "value").trim();
                if (value.contains("@")) {
                    List<User> found = users.stream().filter(u -> value.equalsIgnoreCase(u.email)).collect(Collectors.toList());
                    if (found.isEmpty()) {
                        return errorReply(processError("NotRegistered"));
                    }
                    p.accounts = found;
                    p.email = value;
                    return sendCode(p, "ConfirmEmail");
                }
                String digits = value.replaceAll("\\D", "");
                if (digits.length() >= 10 && digits.length() == value.replaceAll("[\\s()+-]", "").length()) {
                    List<User> found = byPhone(digits);
                    if (found.isEmpty()) {
                        return errorReply(processError("NotRegistered"));
                    }
                    p.accounts = found;
                    p.phone = digits;
                    return sendCode(p, "ConfirmPhone");
                }
                User user = users.stream().filter(u -> u.title.equals(value)).findFirst().orElse(null);
                if (user == null) {
                    return errorReply(processError("NotRegistered"));
                }
                p.account = user;
                return moveTo(p, "EnterPassword");
            }
            case "login confirm-phone":
            case "login confirm-email": {
                expect(p, step.equals("confirm-phone") ? "ConfirmPhone" : "ConfirmEmail");
                if (!codeMatches(p, str(request, "value"))) {
                    return reply(p);
                }
                if (p.accounts.size() > 1) {
                    return moveTo(p, "ChooseAccount");
                }
                p.account = p.accounts.get(0);
                return moveTo(p, "EnterPassword");
            }
            case "login confirm-phone/resend":
                expect(p, "ConfirmPhone");
                return sendCode(p, "ConfirmPhone");
            case "login confirm-email/resend":
                expect(p, "ConfirmEmail");
                return sendCode(p, "ConfirmEmail");
            case "login choose-account":
                expect(p, "ChooseAccount");
                p.account = among(p.accounts, str(request, "uid"));
                return moveTo(p, "EnterPassword");
            case "login enter-password":
                expect(p, "EnterPassword");
                if (!p.account.password.equals(str(request, "value"))) {
                    throw new Refusal(400, rule("InvalidAccessCode"));
                }
                return moveTo(p, "AcquireAuthorization");
            case "login enter-oauth-code":
                expect(p, "EnterOauthCode");
                if (!"Sber".equals(str(request, "oauthService")) || str(request, "code").isEmpty()
                        || !p.oauthState.equals(str(request, "state"))) {
                    throw new Refusal(400, rule("InvalidAccessCode"));
                }
                // The stand-in's Sber ID knows the user behind every code as Boris.
                p.account = seedUser("u-boris");
                return moveTo(p, "AcquireAuthorization");
            case "login acquire-authorization":
                expect(p, "AcquireAuthorization");
                return moveTo(p, "LoginSuccess");

            // enrollment
            case "enrollment set-phone": {
                expect(p, "SetPhone");
                p.phone = str(request, "phone").replaceAll("\\D", "");
                String countryCode = str(request, "countryCode");
                if (p.phone.length() < 10 || countryCode.isEmpty()) {
                    throw new Refusal(400, message("phone and countryCode are needed"));
                }
                return sendCode(p, "ConfirmPhone");
            }
            case "enrollment confirm-phone":
                expect(p, "ConfirmPhone");
                return codeMatches(p, str(request, "value")) ? moveTo(p, "SetEmail") : reply(p);
            case "enrollment confirm-phone/resend":
                expect(p, "ConfirmPhone");
                return sendCode(p, "ConfirmPhone");
            case "enrollment set-email":
                expect(p, "SetEmail");
                p.email = str(request, "value").trim();
                if (!p.email.contains("@")) {
                    throw new Refusal(400, message("an e-mail is needed"));
                }
                return sendCode(p, "ConfirmEmail");
            case "enrollment confirm-email": {
                expect(p, "ConfirmEmail");
                if (!codeMatches(p, str(request, "value"))) {
                    return reply(p);
                }
                p.accounts = users.stream()
                        .filter(u -> u.phone.equals(p.phone) || p.email.equalsIgnoreCase(u.email))
                        .collect(Collectors.toList());
                return moveTo(p, p.accounts.isEmpty() ? "SetPassword" : "SuggestAccount");
            }
            case "enrollment confirm-email/resend":
                expect(p, "ConfirmEmail");
                return sendCode(p, "ConfirmEmail");
            case "enrollment suggest-account/continue":
                expect(p, "SuggestAccount");
                return moveTo(p, "SetPassword");
            case "enrollment set-password": {
                expect(p, "SetPassword");
                String password = password(request);
                p.account = new User("u-" + UUID.randomUUID(), p.email, p.phone, p.email, password, false);
                return moveTo(p, "AcquireAuthorization");
            }
            case "enrollment acquire-authorization":
                expect(p, "AcquireAuthorization");
                users.add(p.account);
                return moveTo(p, "EnrollmentSuccess");

            // migration
            case "migration set-phone": {
                expect(p, "SetPhone");
                String type = str(request, "type");
                if ("Suggestion".equals(type)) {
                    if (!suggestionId(p.account.phone).equals(str(request, "id"))) {
                        throw new Refusal(400, message("no suggestion " + str(request, "id")));
                    }
                    p.phone = p.account.phone;
                } else if ("Raw".equals(type)) {
                    p.phone = str(request, "phone").replaceAll("\\D", "");
                } else {
                    throw new Refusal(400, message("unknown input type " + type));
                }
                return sendCode(p, "ConfirmPhone");
            }
            case "migration confirm-phone":
                expect(p, "ConfirmPhone");
                return codeMatches(p, str(request, "value")) ? moveTo(p, "SetEmail") : reply(p);
            case "migration confirm-phone/resend":
                expect(p, "ConfirmPhone");
                return sendCode(p, "ConfirmPhone");
            case "migration set-email": {
                expect(p, "SetEmail");
                String type = str(request, "type");
                if ("Suggestion".equals(type) && p.account.email != null
                        && suggestionId(p.account.email).equals(str(request, "id"))) {
                    p.email = p.account.email;
                } else if ("Raw".equals(type) && str(request, "value").contains("@")) {
                    p.email = str(request, "value").trim();
                } else {
                    throw new Refusal(400, message("an e-mail or one of the suggestions is needed"));
                }
                return sendCode(p, "ConfirmEmail");
            }
            case "migration confirm-email":
                expect(p, "ConfirmEmail");
                return codeMatches(p, str(request, "value")) ? moveTo(p, "SetPassword") : reply(p);
            case "migration confirm-email/resend":
                expect(p, "ConfirmEmail");
                return sendCode(p, "ConfirmEmail");
            case "migration set-password":
                expect(p, "SetPassword");
                p.account.password = password(request);
                return moveTo(p, "SetYandexToken");
            case "migration set-yandex-token":
                expect(p, "SetYandexToken");
                if (str(request, "value").isEmpty()) {
                    throw new Refusal(400, message("a token is needed"));
                }
                return moveTo(p, "AcquireAuthorization");
            case "migration acquire-authorization":
                expect(p, "AcquireAuthorization");
                p.account.email = p.email;
                p.account.legacy = false;
                return moveTo(p, "MigrationSuccess");

            // password recovery
            case "password-recovery enter-phone": {
                expect(p, "EnterPhone");
                p.phone = str(request, "value").replaceAll("\\D", "");
                List<User> found = byPhone(p.phone);
                if (found.isEmpty()) {
                    return errorReply(processError("NotRegistered"));
                }
                p.accounts = found;
                if (found.size() > 1) {
                    return moveTo(p, "ChooseAccount");
                }
                p.account = found.get(0);
                return sendCode(p, "ConfirmPhone");
            }
            case "password-recovery choose-account":
                expect(p, "ChooseAccount");
                p.account = among(p.accounts, str(request, "uid"));
                return sendCode(p, "ConfirmPhone");
            case "password-recovery confirm-phone":
                expect(p, "ConfirmPhone");
                if (!codeMatches(p, str(request, "value"))) {
                    return reply(p);
                }
                if (p.account.email != null) {
                    p.email = p.account.email;
                    return sendCode(p, "ConfirmEmail");
                }
                return moveTo(p, "SetPassword");
            case "password-recovery confirm-phone/resend":
                expect(p, "ConfirmPhone");
                return sendCode(p, "ConfirmPhone");
            case "password-recovery confirm-email":
                expect(p, "ConfirmEmail");
                return codeMatches(p, str(request, "value")) ? moveTo(p, "SetPassword") : reply(p);
            case "password-recovery confirm-email/resend":
                expect(p, "ConfirmEmail");
                return sendCode(p, "ConfirmEmail");
            case "password-recovery set-password":
                expect(p, "SetPassword");
                p.account.password = password(request);
                return moveTo(p, "Success");
            default:
                throw new Refusal(404, message("no endpoint " + p.flow + "/{processId}/" + step));
        }
    }

    static void expect(Proc p, String step) {
        if (!p.step.equals(step)) {
            throw new Refusal(400, rule("InvalidStep"));
        }
    }

    static String password(JsonObject request) {
        String password = str(request, "value");
        if (password.length() < 6) {
            throw new Refusal(400, message("the password needs 6 characters or more"));
        }
        return password;
    }

    private List<User> byPhone(String digits) {
        return users.stream().filter(u -> u.phone.equals(digits)).collect(Collectors.toList());
    }

    /** Makes a new code, "sends" it, and moves the process to the confirm step. */
    JsonObject sendCode(Proc p, String confirmStep) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SECRET_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        p.code = code.toString();
        p.attemptsLeft = ATTEMPTS;
        p.validUntil = Instant.now().plus(Duration.ofMinutes(5));
        codes.put(p.id, p.code);
        return moveTo(p, confirmStep);
    }

    /** False (one attempt used) for a wrong code; the last wrong attempt is refused. */
    static boolean codeMatches(Proc p, String value) {
        if (p.code != null && p.code.equals(value) && Instant.now().isBefore(p.validUntil)) {
            p.code = null;
            return true;
        }
        p.attemptsLeft--;
        if (p.attemptsLeft <= 0) {
            throw new Refusal(400, rule("InvalidAccessCode"));
        }
        return false;
    }

    JsonObject moveTo(Proc p, String step) {
        p.step = step;
        return reply(p);
    }

    /** Moves the process to Success; the reply carries the account of its user. */
    JsonObject success(Proc p) {
        JsonObject reply = moveTo(p, "Success");
        reply.getAsJsonObject("process").add("account", AccountEndpoints.account(p.account));
        return reply;
    }

    // ---- JSON ----

    JsonObject reply(Proc p) {
        JsonObject reply = new JsonObject();
        reply.add("process", processJson(p));
        return reply;
    }

    static JsonObject errorReply(JsonObject error) {
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    JsonObject processJson(Proc p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("expireAt", time(p.expireAt));
        o.addProperty("addToBackStack", true);
        o.addProperty("step", p.step);
        switch (p.step) {
            case "EnterIdentifier":
                o.add("migrationInfo", JsonNull.INSTANCE);
                break;
            case "ConfirmPhone":
            case "ConfirmEmail":
                o.addProperty("validUntil", time(p.validUntil));
                o.addProperty("nextResendFrom", time(Instant.now()));
                o.addProperty("secretLength", SECRET_LENGTH);
                o.addProperty("attemptsLeft", p.attemptsLeft);
                if ("ConfirmPhone".equals(p.step)) {
                    o.addProperty("phone", "+" + p.phone);
                } else {
                    o.addProperty("email", p.email);
                }
                break;
            case "ChooseAccount":
            case "SuggestAccount":
                o.add("accounts", accounts(p.accounts));
                break;
            case "EnterPassword":
                o.add("account", account(p.account));
                break;
            case "EnterOauthCode": {
                o.addProperty("oauthService", "Sber");
                JsonObject params = new JsonObject();
                params.addProperty("url", baseUrl + "sber/authorize");
                params.addProperty("clientId", "shop-sber-client");
                params.addProperty("scope", "openid name email mobile");
                params.addProperty("state", p.oauthState);
                params.addProperty("nonce", p.id);
                o.add("oauthCodeParameters", params);
                break;
            }
            case "AcquireAuthorization": {
                JsonObject app = new JsonObject();
                app.addProperty("title", "Кораблик");
                JsonArray scopes = new JsonArray();
                JsonObject scope = new JsonObject();
                scope.addProperty("id", "profile");
                JsonArray titles = new JsonArray();
                titles.add("Имя, телефон и e-mail");
                scope.add("titles", titles);
                scopes.add(scope);
                app.add("scopes", scopes);
                o.add("applicationInfo", app);
                break;
            }
            case "SetPhone":
                if ("migration".equals(p.flow)) {
                    JsonObject inputType = new JsonObject();
                    inputType.add("suggestion", suggestions(suggestionId(p.account.phone), mask(p.account.phone)));
                    JsonObject raw = new JsonObject();
                    raw.add("countryCallingCodes", countryCallingCodes());
                    inputType.add("raw", raw);
                    o.add("inputType", inputType);
                } else {
                    o.add("countryCallingCodes", countryCallingCodes());
                }
                break;
            case "SetEmail":
                if ("migration".equals(p.flow)) {
                    JsonObject inputType = new JsonObject();
                    inputType.add("suggestion", p.account.email == null ? JsonNull.INSTANCE
                            : suggestions(suggestionId(p.account.email), p.account.email));
                    inputType.add("raw", new JsonObject());
                    o.add("inputType", inputType);
                }
                break;
            case "SetPassword":
                if ("migration".equals(p.flow)) {
                    o.addProperty("isEmailSet", p.email != null);
                }
                break;
            case "LoginSuccess":
            case "MigrationSuccess":
                o.addProperty("accessToken", token(p.account));
                if (p.viaOauth) {
                    o.addProperty("bindSocialAccountResult", "Success");
                } else {
                    o.add("bindSocialAccountResult", JsonNull.INSTANCE);
                }
                break;
            case "EnrollmentSuccess":
                o.addProperty("accessToken", token(p.account));
                break;
            case "MigrationFailure":
                o.add("error", p.error);
                break;
            default:
                break;
        }
        return o;
    }

    String token(User user) {
        String token = "token-" + user.uid + "-" + tokens.incrementAndGet();
        tokenUsers.put(token, user);
        return token;
    }

    /** The user of an "Authorization: Bearer <token>" header; 401 for none or an unknown token. */
    User user(String authorization) {
        User user = authorization == null || !authorization.startsWith("Bearer ") ? null
                : tokenUsers.get(authorization.substring("Bearer ".length()));
        if (user == null) {
            throw new Refusal(401, message("the access token is missing or unknown"));
        }
        return user;
    }

    private static JsonArray accounts(List<User> users) {
        JsonArray array = new JsonArray();
        users.forEach(u -> array.add(account(u)));
        return array;
    }

    private static JsonObject account(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("title", u.title);
        o.addProperty("migrationRequired", u.legacy);
        return o;
    }

    private static JsonObject suggestions(String id, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject suggestion = new JsonObject();
        suggestion.add("items", items);
        return suggestion;
    }

    private static String suggestionId(String value) {
        return "s-" + Integer.toHexString(value.hashCode());
    }

    private static String mask(String phone) {
        return "+" + phone.charAt(0) + " " + phone.substring(1, 4) + " ***-**-" + phone.substring(phone.length() - 2);
    }

    static JsonArray countryCallingCodes() {
        JsonArray array = new JsonArray();
        array.add(country("RU", "+7", "Россия"));
        array.add(country("KZ", "+7", "Казахстан"));
        array.add(country("BY", "+375", "Беларусь"));
        return array;
    }

    private static JsonObject country(String countryCode, String code, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("countryCode", countryCode);
        o.addProperty("code", code);
        o.addProperty("title", title);
        return o;
    }

    static String time(Instant instant) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.ofInstant(instant, ZoneOffset.UTC));
    }

    static JsonObject processError(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    static JsonObject rule(String rule) {
        JsonObject o = new JsonObject();
        o.addProperty("rule", rule);
        return o;
    }

    static JsonObject message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
