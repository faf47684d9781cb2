// A stand-in for the shop's server, which can't be had; used by the tests and the run command.
// A small working server on the JDK's HttpServer, bound to 127.0.0.1: it answers the endpoints the
// app's Retrofit interfaces declare (relative snake_case paths, the API key in the "token" query
// parameter, GET with query parameters or POST with form-encoded fields) from the state in
// ShopState, computed per request by Endpoints. Also served: /img/<name>.png (a tiny generated
// PNG for the pictures' URLs). Any other path answers 404.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answered in the envelope: {"error_code": code, "error_message": message, "data": null}. */
    static final class ShopError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ShopError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The parameters of one request: query parameters and form fields together, in arrival order. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        /** The form-encoded body's fields only (last value of a repeated name). */
        final Map<String, String> form = new LinkedHashMap<>();

        String get(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The value, or "" when absent. */
        String str(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        int integer(String key, int def) {
            String v = get(key);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(v.trim());
                } catch (NumberFormatException e2) {
                    throw new ShopError(100003, "Некорректное значение параметра " + key);
                }
            }
        }

        List<String> list(String key) {
            List<String> v = params.get(key);
            return v == null ? Collections.emptyList() : v;
        }

        /** prefix[inner] = value for each such key ("offers_info[50011]" gives "50011"); repeated keys join with ",". */
        Map<String, String> indexed(String prefix) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String k = e.getKey();
                if (!k.startsWith(prefix + "[")) continue;
                String inner = k.substring(prefix.length() + 1);
                if (inner.endsWith("]")) inner = inner.substring(0, inner.length() - 1);
                out.merge(inner, String.join(",", e.getValue()), (a, b) -> a + "," + b);
            }
            return out;
        }

        /** Every value by the key's name before its first "[" ("brand_ids[0]" and "brand_ids[]" count as "brand_ids"). */
        Map<String, List<String>> grouped() {
            Map<String, List<String>> out = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                String k = e.getKey();
                int i = k.indexOf('[');
                String base = i < 0 ? k : k.substring(0, i);
                out.computeIfAbsent(base, x -> new ArrayList<>()).addAll(e.getValue());
            }
            return out;
        }

        void add(String key, String value, boolean fromForm) {
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            if (fromForm) form.put(key, value);
        }
    }

    private static final class Route {
        final String method;
        final Function<Req, JsonElement> handler;

        Route(String method, Function<Req, JsonElement> handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private final ShopState state;
    private final Endpoints endpoints;
    private final Map<String, Route> routes = new HashMap<>();
    private final String baseUrl;

    private ShopServer(int port) throws IOException {
        this.state = ShopState.load();
        this.endpoints = new Endpoints(state);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state.baseUrl = baseUrl;
        registerRoutes();
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed state on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:<port>/", the base URL for Retrofit (ends in "/"). */
    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- Java-only helpers for tests

    /** The last SMS code sent to this phone (any format) and not yet used, or null. */
    public String lastSmsCode(String phone) {
        String p = ShopState.phone(phone);
        synchronized (state) {
            for (int i = state.outbox.size() - 1; i >= 0; i--) {
                ShopState.Message m = state.outbox.get(i);
                if (m.kind.equals("sms") && m.to.equals(p)) return m.text.replaceAll("\\D", "");
            }
        }
        return null;
    }

    /** The texts of the SMS (by phone) or e-mails (by address) sent to "to", oldest first. */
    public List<String> messagesTo(String to) {
        String p = ShopState.phone(to);
        List<String> out = new ArrayList<>();
        synchronized (state) {
            for (ShopState.Message m : state.outbox) {
                if (m.to.equalsIgnoreCase(to) || (!p.isEmpty() && m.to.equals(p))) out.add(m.text);
            }
        }
        return out;
    }

    /** Marks the payment (and its order) paid, as the bank would. */
    public void markPaid(String paymentId) {
        synchronized (state) {
            endpoints.markPaid(paymentId);
        }
    }

    // ---------------------------------------------------------------- routes

    private void get(String name, Function<Req, JsonElement> h) {
        routes.put(name, new Route("GET", h));
    }

    private void post(String name, Function<Req, JsonElement> h) {
        routes.put(name, new Route("POST", h));
    }

    private void registerRoutes() {
        Endpoints e = endpoints;
        // api/BasketApi
        post("merge_baskets", e::mergeBaskets);
        post("basket_add_products_list", e::basketAddProductsList);
        get("get_basket", e::getBasket);
        post("basket_add_product", e::basketAddProduct);
        post("basket_remove_product", e::basketRemoveProduct);
        post("update_basket", e::updateBasket);
        post("clear_basket", e::clearBasket);
        post("get_remains_status_by_basket_token", e::getRemainsStatusByBasketToken);
        post("add_promocode", e::addPromocode);
        post("delete_promocode", e::deletePromocode);
        post("basket_add_bonus_card", e::basketAddBonusCard);
        post("basket_remove_bonus_card", e::basketRemoveBonusCard);
        // api/BonusCardApi
        get("cardsendconfirmcode", e::cardSendConfirmCode);
        get("get_bonus_cards_info", e::getBonusCardsInfo);
        get("activate_bonus_card_by_phone", e::activateBonusCardByPhone);
        get("get_bonus_card_activation_link", e::getBonusCardActivationLink);
        post("remove_bonus_card", e::removeBonusCard);
        post("set_bonus_to_write_off", e::setBonusToWriteOff);
        post("confirm_bonus_card", e::confirmBonusCard);
        get("get_bonus_cards_operations", e::getBonusCardsOperations);
        // api/CatalogApi
        get("get_cats", e::getCats);
        get("get_catalog_id_by_name", e::getCatalogIdByName);
        // api/CommonApi
        get("get_address_suggests", e::getAddressSuggests);
        get("get_mobile_banners", e::getMobileBanners);
        get("get_bonus_program_faq", e::getBonusProgramFaq);
        get("get_brands", e::getBrands);
        get("get_brands_zone", e::getBrandsZone);
        get("get_cities", e::getCities);
        get("get_delivery_rules", e::getDeliveryRules);
        get("get_faq", e::getFaq);
        get("get_stores", e::getStores);
        get("get_url_info", e::getUrlInfo);
        get("search_suggest", e::searchSuggest);
        // api/FavouritesApi
        post("delete_favorite", e::deleteFavorite);
        post("add_favorite", e::addFavorite);
        get("get_favorites", e::getFavorites);
        // api/FilterApi
        get("get_filters", e::getFilters);
        // api/NewsApi
        get("get_stock", e::getStock);
        get("get_stock_list", e::getStockList);
        get("get_all_stocks", e::getAllStocks);
        // api/OrderApi
        get("check_order_status", e::checkOrderStatus);
        get("get_order_details", e::getOrderDetails);
        post("cancel_order", e::cancelOrder);
        post("register_payment", e::registerPayment);
        post("create_order", e::createOrder);
        post("create_instant_order", e::createInstantOrder);
        get("check_payment", e::checkPayment);
        post("set_basket_params", e::setBasketParams);
        get("get_basket_delivery_info", e::getBasketDeliveryInfo);
        get("get_basket_payment_methods", e::getBasketPaymentMethods);
        get("get_user_orders", e::getUserOrders);
        get("get_result_basket", e::getResultBasket);
        // api/ProductApi
        get("get_products_by_group_id", e::getProductsByGroupId);
        get("get_products_info_short", e::getProductsInfoShort);
        get("get_products_info", e::getProductsInfo);
        get("get_remains_status", e::getRemainsStatus);
        // api/service/UserApi
        post("auth_user", e::authUser);
        get("get_user_info", e::getUserInfo);
        post("register_user", e::registerUser);
        post("update_user_info", e::updateUserInfo);
        post("update_user_phone", e::updateUserPhone);
        post("change_password", e::changePassword);
        post("request_password_reset", e::requestPasswordReset);
        get("get_user_children", e::getUserChildren);
        post("add_user_child", e::addUserChild);
        post("update_user_child_info", e::updateUserChildInfo);
        post("delete_user_child", e::deleteUserChild);
        get("get_user_addresses", e::getUserAddresses);
        post("add_user_address", e::addUserAddress);
        post("delete_user_address", e::deleteUserAddress);
        post("add_device_token", e::addDeviceToken);
        post("send_sms", e::sendSms);
        post("validate_sms", e::validateSms);
        // network/api/PvzApi, network/api/ReviewApi
        get("get_pvz_points", e::getPvzPoints);
        get("get_reviews", e::getReviews);
        post("add_review", e::addReview);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String name = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
        try {
            Req req = parse(ex);
            if (name.startsWith("img/") && name.endsWith(".png") && method.equals("GET")) {
                body = png(name);
                contentType = "image/png";
            } else {
                Route route = routes.get(name);
                if (route == null) {
                    status = 404;
                    body = json(error(404, "Метод не найден: " + name));
                } else if (!route.method.equals(method)) {
                    status = 405;
                    body = json(error(405, "Метод " + name + " вызывается через " + route.method));
                } else {
                    JsonElement answer;
                    synchronized (state) {
                        try {
                            answer = route.handler.apply(req);
                        } catch (ShopError e) {
                            answer = error(e.code, e.getMessage());
                        }
                    }
                    body = json(answer);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = json(error(500, "Внутренняя ошибка сервера: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static byte[] json(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        addPairs(req, ex.getRequestURI().getRawQuery(), false);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
            addPairs(req, new String(body, StandardCharsets.UTF_8), true);
        }
        return req;
    }

    private static void addPairs(Req req, String raw, boolean fromForm) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            req.add(k, v, fromForm);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String sha1Hex(String data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 32×32 PNG of one colour derived from the name. */
    static byte[] png(String name) {
        int w = 32, h = 32, hash = name.hashCode();
        int r = 96 + (hash & 0x7f), g = 96 + ((hash >> 8) & 0x7f), b = 96 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
