// A stand-in for the shop's server, which can't be had; used by the tests and the run command.
// This file holds the server's state: the seed data read from shop-data.json (cities, stores,
// pickup points, catalog, products, promotions, ...) and what requests create or change in memory
// (users and their tokens, baskets, favourites, orders, payments, reviews, bonus cards, SMS codes,
// and an outbox of the SMS and e-mails the server "sends").
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShopState {

    static final ZoneId ZONE = ZoneId.of("Europe/Moscow");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);

    /** Error codes the app itself knows; the others are this server's own. */
    static final int LOGIN_REQUIRED = 210002;

    // ---------------------------------------------------------------- seed records
    // Field names are the keys of shop-data.json; transient fields are filled in after loading.

    static final class CityRec { int id; String name; int region_id; double lat, lon; boolean delivery, express, is_region; }

    static final class StoreRec {
        int id, city_id, open_date; double lat, lon;
        String name, address, work_time, phone, metro, metro_line_name, metro_line_color_name, metro_line_color_code, route;
    }

    static final class PvzRec { String id, type, name, address, work_time, route; int city_id, cost, days; double lat, lon; }

    static final class BannerRec { int id, group_id; String position, name, image, url, group_type; }

    static final class CatRec {
        int id; String name, picture;
        List<CatRec> children = new ArrayList<>();
        List<BannerRec> banners = new ArrayList<>();
        transient CatRec parent;
    }

    static final class BrandRec { int id; String name; boolean zone; }

    static final class NamedRec { int id; String name; int value; }

    static final class OfferRec { int id; String size; transient ProductRec product; }

    static final class PropRec { int param_id; String value; transient String valueId; }

    static final class ProductRec {
        int id, cat_id, brand_id, gender_id, age_from, age_to, pictures;
        double price, old_price, weight;
        String name, code, vendor_code, description, composition, country, color, rating, dimensions;
        boolean is_new, newspaper, delivery;
        List<OfferRec> offers = new ArrayList<>();
        List<PropRec> props = new ArrayList<>();
        /** Video links of the card (YouTube), none when absent. */
        List<String> videos = new ArrayList<>();
        /** Absent: remains come from a formula; "none": nothing anywhere; an object: store id to count. */
        JsonElement stock;

        double defaultPrice() { return old_price > price ? old_price : price; }
        int discountPercent() { return old_price > price ? (int) Math.round((old_price - price) * 100 / old_price) : 0; }
    }

    static final class PromoGroupRec { int id; String name; List<Integer> products = new ArrayList<>(); }

    static final class LinkRec { String text, url; }

    static final class StockRec {
        int id; String name, preview_text, detail_text, from, to, url;
        List<Integer> cat_ids = new ArrayList<>(), products = new ArrayList<>();
        List<LinkRec> links = new ArrayList<>();
    }

    static final class FaqRec { String title, description; }

    static final class BonusFaqRec { String question; List<String> answer = new ArrayList<>(); }

    static final class RuleRec { int price_from, price_to, cost, weight_from, weight_to; }

    static final class PromoRec { String code; int percent, amount, min_sum; }

    static final class LevelRec { String level_name; int min, max; }

    static final class CardOpRec { String date, reason, number, active_date; int type; double credits; }

    static final class CardRec {
        String number, phone, bonus_expire, card_expire;
        double active_balance, status_balance, acquired_credits, spent_credits;
        List<CardOpRec> operations = new ArrayList<>();
    }

    static final class ChildRec { int id; String name, gender, birthdate; }

    static final class AddressRec { int id, city_id; String value, street, house; double lat, lon; }

    static final class SeedOrderRec {
        String id, date, pvz_id, payment_type, status, address;
        int delivery_type, store_id, city_id;
        List<int[]> lines = new ArrayList<>();
    }

    /** A user: seeded from shop-data.json or created by register_user. */
    static final class UserRec {
        int id;
        String email, password, name, surname, patronymic, phone, additional_phone, gender, birthdate, family_status;
        List<ChildRec> children = new ArrayList<>();
        List<AddressRec> addresses = new ArrayList<>();
        List<String> cards = new ArrayList<>();
        List<Integer> favorites = new ArrayList<>();
        List<SeedOrderRec> orders = new ArrayList<>();
        transient String basketToken;
        transient List<String> deviceTokens = new ArrayList<>();
    }

    static final class ReviewRec { int product_id, rating; String name, comment, ctime; }

    static final class Seed {
        List<CityRec> cities = new ArrayList<>();
        List<StoreRec> stores = new ArrayList<>();
        List<PvzRec> pvz_points = new ArrayList<>();
        JsonObject address_streets = new JsonObject();
        List<CatRec> catalogs = new ArrayList<>();
        List<BrandRec> brands = new ArrayList<>();
        List<NamedRec> genders = new ArrayList<>();
        List<NamedRec> discount_values = new ArrayList<>();
        List<NamedRec> params = new ArrayList<>();
        List<ProductRec> products = new ArrayList<>();
        List<PromoGroupRec> promo_groups = new ArrayList<>();
        List<StockRec> stocks = new ArrayList<>();
        List<BannerRec> banners = new ArrayList<>();
        List<FaqRec> faq = new ArrayList<>();
        List<BonusFaqRec> bonus_faq = new ArrayList<>();
        Map<String, List<RuleRec>> delivery_rules = new HashMap<>();
        List<PromoRec> promocodes = new ArrayList<>();
        List<LevelRec> status_levels = new ArrayList<>();
        List<CardRec> bonus_cards = new ArrayList<>();
        List<UserRec> users = new ArrayList<>();
        List<ReviewRec> reviews = new ArrayList<>();
    }

    // ---------------------------------------------------------------- mutable records

    static final class Basket {
        String token;
        Integer ownerId;
        int cityId;
        final LinkedHashMap<Integer, Integer> lines = new LinkedHashMap<>();
        final List<String> promos = new ArrayList<>();
        String card;
        boolean cardConfirmed;
        int writeOff;
        int deliveryType, storeId;
        String pvzId, addressValue, paymentType, name, email, phone, comment;
    }

    static final class OrderLine { int offerId, count; double price, defaultPrice; }

    static final class Order {
        String id, pvzId, address, paymentType, name, phone, email, status, card;
        Integer ownerId;
        long created, deliveryDate;
        int deliveryType, cityId, storeId, bonuses;
        double itemsSum, discount, deliveryPrice, earned;
        boolean paid;
        final List<OrderLine> lines = new ArrayList<>();

        double total() { return Math.max(0, itemsSum - discount + deliveryPrice - bonuses); }

        /** A line of count units of the offer at today's price. */
        void add(OfferRec of, int count) {
            OrderLine l = new OrderLine();
            l.offerId = of.id;
            l.count = count;
            l.price = of.product.price;
            l.defaultPrice = of.product.defaultPrice();
            lines.add(l);
            itemsSum += l.price * count;
        }
    }

    static final class Payment { String id, orderId, basketToken; boolean paid; }

    /** An SMS or e-mail the server "sent"; tests read them through ShopServer. */
    static final class Message {
        final String kind, to, text;
        Message(String kind, String to, String text) { this.kind = kind; this.to = to; this.text = text; }
    }

    // ---------------------------------------------------------------- state

    final Seed seed;
    String baseUrl = "/";
    final SecureRandom random = new SecureRandom();

    final Map<Integer, CityRec> cityById = new LinkedHashMap<>();
    final Map<Integer, StoreRec> storeById = new LinkedHashMap<>();
    final Map<Integer, CatRec> catById = new LinkedHashMap<>();
    final Map<Integer, BrandRec> brandById = new LinkedHashMap<>();
    final Map<Integer, ProductRec> productById = new LinkedHashMap<>();
    final Map<Integer, OfferRec> offerById = new LinkedHashMap<>();
    final Map<Integer, StockRec> stockById = new LinkedHashMap<>();
    final Map<String, CardRec> cards = new LinkedHashMap<>();
    final Map<String, Integer> cardOwner = new HashMap<>();

    final Map<Integer, UserRec> users = new LinkedHashMap<>();
    final Map<String, UserRec> userByToken = new HashMap<>();
    final Map<String, Basket> baskets = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<ReviewRec> reviews = new ArrayList<>();
    /** goal + "|" + phone (or basket token) to the code sent. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone_verified_token to goal + "|" + phone. */
    final Map<String, String> verifiedPhones = new HashMap<>();
    final List<String> anonymousDeviceTokens = new ArrayList<>();
    final List<Message> outbox = new ArrayList<>();

    int nextUserId = 2001, nextChildId = 100, nextAddressId = 100, nextOrderNo = 700101, nextPaymentNo = 1;

    ShopState(Seed seed) {
        this.seed = seed;
        for (CityRec c : seed.cities) cityById.put(c.id, c);
        for (StoreRec s : seed.stores) storeById.put(s.id, s);
        for (CatRec c : seed.catalogs) indexCatalog(c, null);
        for (BrandRec b : seed.brands) brandById.put(b.id, b);
        Map<Integer, List<String>> paramValues = new HashMap<>();
        for (ProductRec p : seed.products) {
            productById.put(p.id, p);
            for (OfferRec o : p.offers) {
                o.product = p;
                if (o.size == null) o.size = "";
                offerById.put(o.id, o);
            }
            for (PropRec pr : p.props) {
                List<String> values = paramValues.computeIfAbsent(pr.param_id, k -> new ArrayList<>());
                if (!values.contains(pr.value)) values.add(pr.value);
            }
        }
        // Filter option value ids: "<param id>-<n>", n counting the sorted distinct values from 1.
        for (List<String> values : paramValues.values()) Collections.sort(values);
        for (ProductRec p : seed.products) {
            for (PropRec pr : p.props) pr.valueId = pr.param_id + "-" + (paramValues.get(pr.param_id).indexOf(pr.value) + 1);
        }
        for (StockRec s : seed.stocks) stockById.put(s.id, s);
        for (CardRec c : seed.bonus_cards) cards.put(c.number, c);
        reviews.addAll(seed.reviews);
        for (UserRec u : seed.users) {
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
            for (String card : u.cards) cardOwner.put(card, u.id);
            for (ChildRec ch : u.children) nextChildId = Math.max(nextChildId, ch.id + 1);
            for (AddressRec a : u.addresses) nextAddressId = Math.max(nextAddressId, a.id + 1);
            for (SeedOrderRec so : u.orders) addSeedOrder(u, so);
        }
    }

    private void indexCatalog(CatRec c, CatRec parent) {
        c.parent = parent;
        catById.put(c.id, c);
        for (CatRec ch : c.children) indexCatalog(ch, c);
    }

    private void addSeedOrder(UserRec u, SeedOrderRec so) {
        Order o = new Order();
        o.id = so.id;
        o.ownerId = u.id;
        o.created = LocalDateTime.parse(so.date.replace(' ', 'T')).atZone(ZONE).toEpochSecond();
        o.deliveryType = so.delivery_type;
        o.cityId = so.city_id;
        o.storeId = so.store_id;
        o.pvzId = so.pvz_id;
        o.address = so.address;
        o.paymentType = so.payment_type;
        o.name = u.name;
        o.phone = u.phone;
        o.email = u.email;
        o.status = so.status;
        o.paid = "delivered".equals(so.status) || !"cash".equals(so.payment_type);
        for (int[] l : so.lines) {
            OfferRec off = offerById.get(l[0]);
            if (off != null) o.add(off, l[1]);
        }
        o.deliveryDate = o.created + 2 * 86400L;
        orders.put(o.id, o);
        try {
            nextOrderNo = Math.max(nextOrderNo, Integer.parseInt(so.id) + 1);
        } catch (NumberFormatException ignored) {
        }
    }

    // ---------------------------------------------------------------- loading

    /** Reads the classpath resource /shop-data.json (stubs/shop-server/data, a test resource). */
    static ShopState load() {
        try (Reader reader = new InputStreamReader(ShopState.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            return new ShopState(new Gson().fromJson(reader, Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shop-data.json", e);
        }
    }

    // ---------------------------------------------------------------- helpers

    long now() { return System.currentTimeMillis() / 1000; }

    String today() { return LocalDate.now(ZONE).format(DMY); }

    String dayAfter(int days) { return LocalDate.now(ZONE).plusDays(days).format(DMY); }

    long startOfDayAfter(int days) { return LocalDate.now(ZONE).plusDays(days).atStartOfDay(ZONE).toEpochSecond(); }

    static long epoch(String isoDate) {
        if (isoDate == null || isoDate.isEmpty()) return 0;
        return LocalDate.parse(isoDate).atStartOfDay(ZONE).toEpochSecond();
    }

    String url(String relative) {
        if (relative == null || relative.isEmpty()) return "";
        if (relative.startsWith("http://") || relative.startsWith("https://")) return relative;
        return baseUrl + (relative.startsWith("/") ? relative.substring(1) : relative);
    }

    String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    void send(String kind, String to, String text) { outbox.add(new Message(kind, to, text)); }

    /** Phone digits as 7XXXXXXXXXX: "8 (912) 345-67-89" and "9123456789" become "79123456789"; "" when not a phone. */
    static String phone(String raw) {
        if (raw == null) return "";
        String d = raw.replaceAll("[^0-9]", "");
        if (d.length() == 10) d = "7" + d;
        if (d.length() == 11 && d.charAt(0) == '8') d = "7" + d.substring(1);
        return d.length() == 11 && d.charAt(0) == '7' ? d : "";
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    static String norm(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).replace('ё', 'е').trim();
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    UserRec userByEmail(String email) {
        for (UserRec u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    UserRec userByPhone(String phone) {
        String p = phone(phone);
        if (p.isEmpty()) return null;
        for (UserRec u : users.values()) if (p.equals(phone(u.phone))) return u;
        return null;
    }

    String issueToken(UserRec u) {
        String t = randomToken();
        userByToken.put(t, u);
        return t;
    }

    // ---------------------------------------------------------------- catalog and stock

    List<StoreRec> storesOf(int cityId) {
        List<StoreRec> out = new ArrayList<>();
        for (StoreRec s : seed.stores) if (cityId <= 0 || s.city_id == cityId) out.add(s);
        return out;
    }

    List<PvzRec> pvzOf(int cityId) {
        List<PvzRec> out = new ArrayList<>();
        for (PvzRec p : seed.pvz_points) if (cityId <= 0 || p.city_id == cityId) out.add(p);
        return out;
    }

    /** Units of the offer in the store: from the product's "stock" when given, else a fixed formula (0..5). */
    int remains(OfferRec o, StoreRec s) {
        JsonElement st = o.product.stock;
        if (st != null && st.isJsonPrimitive() && "none".equals(st.getAsString())) return 0;
        if (st != null && st.isJsonObject()) {
            JsonElement v = st.getAsJsonObject().get(String.valueOf(s.id));
            return v == null ? 0 : v.getAsInt();
        }
        return (o.id * 7 + s.id * 13) % 6;
    }

    int cityRemains(OfferRec o, int cityId) {
        int n = 0;
        for (StoreRec s : storesOf(cityId)) n += remains(o, s);
        return n;
    }

    int storesWith(OfferRec o, int cityId) {
        int n = 0;
        for (StoreRec s : storesOf(cityId)) if (remains(o, s) > 0) n++;
        return n;
    }

    int productRemains(ProductRec p, int cityId) {
        int n = 0;
        for (OfferRec o : p.offers) n += cityRemains(o, cityId);
        return n;
    }

    int productStores(ProductRec p, int cityId) {
        int n = 0;
        for (StoreRec s : storesOf(cityId)) {
            for (OfferRec o : p.offers) {
                if (remains(o, s) > 0) { n++; break; }
            }
        }
        return n;
    }

    boolean productInStores(ProductRec p, List<Integer> storeIds) {
        for (Integer id : storeIds) {
            StoreRec s = storeById.get(id);
            if (s == null) continue;
            for (OfferRec o : p.offers) if (remains(o, s) > 0) return true;
        }
        return false;
    }

    boolean deliverable(ProductRec p, int cityId) {
        CityRec c = cityById.get(cityId);
        return p.delivery && (cityId <= 0 || (c != null && c.delivery));
    }

    /** The catalog and all below it. */
    Set<Integer> subtree(int catId) {
        Set<Integer> out = new HashSet<>();
        CatRec c = catById.get(catId);
        if (c != null) collect(c, out);
        return out;
    }

    private void collect(CatRec c, Set<Integer> out) {
        out.add(c.id);
        for (CatRec ch : c.children) collect(ch, out);
    }

    int productsIn(CatRec c) {
        Set<Integer> ids = subtree(c.id);
        int n = 0;
        for (ProductRec p : seed.products) if (ids.contains(p.cat_id)) n++;
        return n;
    }

    CatRec topOf(CatRec c) {
        while (c != null && c.parent != null) c = c.parent;
        return c;
    }

    List<ReviewRec> reviewsOf(int productId) {
        List<ReviewRec> out = new ArrayList<>();
        for (ReviewRec r : reviews) if (r.product_id == productId) out.add(r);
        return out;
    }

    /** The seed mark while the product has no reviews, else the reviews' mean, to one decimal. */
    String averageMark(ProductRec p) {
        List<ReviewRec> rs = reviewsOf(p.id);
        if (rs.isEmpty()) return p.rating == null ? "0" : p.rating;
        double sum = 0;
        for (ReviewRec r : rs) sum += r.rating;
        return String.format(Locale.ROOT, "%.1f", sum / rs.size());
    }

    List<StockRec> stocksOf(ProductRec p) {
        List<StockRec> out = new ArrayList<>();
        long now = now();
        for (StockRec s : seed.stocks) {
            if (s.products.contains(p.id) && epoch(s.from) <= now && now < epoch(s.to) + 86400) out.add(s);
        }
        return out;
    }

    PromoRec promo(String code) {
        for (PromoRec p : seed.promocodes) if (p.code.equalsIgnoreCase(code == null ? "" : code.trim())) return p;
        return null;
    }

    List<RuleRec> rules(CityRec c) {
        if (c == null || !c.delivery) return new ArrayList<>();
        List<RuleRec> r = seed.delivery_rules.get(c.is_region ? "region" : "default");
        return r == null ? new ArrayList<>() : r;
    }

    int courierCost(CityRec c, double sum) {
        for (RuleRec r : rules(c)) if (sum >= r.price_from && sum <= r.price_to) return r.cost;
        return 0;
    }

    // ---------------------------------------------------------------- basket arithmetic

    Basket newBasket(Integer ownerId) {
        Basket b = new Basket();
        b.token = randomToken();
        b.ownerId = ownerId;
        baskets.put(b.token, b);
        return b;
    }

    Basket basketOf(UserRec u) {
        Basket b = u.basketToken == null ? null : baskets.get(u.basketToken);
        if (b == null) {
            b = newBasket(u.id);
            u.basketToken = b.token;
        }
        return b;
    }

    /** The city the basket's answers are computed for: its own, else Moscow (the first city). */
    int cityOf(Basket b) {
        if (b.cityId > 0 && cityById.containsKey(b.cityId)) return b.cityId;
        return seed.cities.isEmpty() ? 0 : seed.cities.get(0).id;
    }

    /** A line can be ordered when its offer is in some store of the city or can be delivered there. */
    boolean lineAvailable(Basket b, OfferRec o) {
        int city = cityOf(b);
        return cityRemains(o, city) > 0 || deliverable(o.product, city);
    }

    static final class Totals {
        final List<Integer> available = new ArrayList<>(), unavailable = new ArrayList<>();
        double defaultSum, itemsSum, promoDiscount, finalSum;
        int count, deliveryPrice, writeOffAvailable, writeOff;
        String deliveryDate = "";

        double discount() { return defaultSum - itemsSum + promoDiscount; }

        double total() { return Math.max(0, finalSum + deliveryPrice - writeOff); }
    }

    Totals totals(Basket b) {
        Totals t = new Totals();
        for (Map.Entry<Integer, Integer> e : b.lines.entrySet()) {
            OfferRec o = offerById.get(e.getKey());
            if (o == null) continue;
            t.count += e.getValue();
            if (lineAvailable(b, o)) {
                t.available.add(o.id);
                t.itemsSum += o.product.price * e.getValue();
                t.defaultSum += o.product.defaultPrice() * e.getValue();
            } else {
                t.unavailable.add(o.id);
            }
        }
        for (String code : b.promos) {
            PromoRec p = promo(code);
            if (p == null || t.itemsSum < p.min_sum) continue;
            t.promoDiscount += p.percent > 0 ? Math.floor(t.itemsSum * p.percent / 100.0) : p.amount;
        }
        t.promoDiscount = Math.min(t.promoDiscount, t.itemsSum);
        t.finalSum = t.itemsSum - t.promoDiscount;
        CityRec city = cityById.get(cityOf(b));
        switch (b.deliveryType) {
            case 2:
                t.deliveryPrice = courierCost(city, t.finalSum);
                t.deliveryDate = dayAfter(city != null && city.is_region ? 3 : 1);
                break;
            case 6:
                t.deliveryPrice = courierCost(city, t.finalSum) + 300;
                t.deliveryDate = today();
                break;
            case 3:
                t.deliveryDate = today();
                break;
            case 5:
                t.deliveryDate = dayAfter(2);
                break;
            case 4: {
                PvzRec p = pvz(b.pvzId);
                t.deliveryPrice = p == null || t.finalSum >= 3000 ? 0 : p.cost;
                t.deliveryDate = dayAfter(p == null ? 3 : p.days);
                break;
            }
            default:
                break;
        }
        CardRec card = b.card == null ? null : cards.get(b.card);
        if (card != null) {
            t.writeOffAvailable = (int) Math.min(Math.floor(card.active_balance), Math.floor(t.finalSum / 2));
            t.writeOff = b.cardConfirmed ? Math.min(b.writeOff, t.writeOffAvailable) : 0;
        }
        return t;
    }

    PvzRec pvz(String id) {
        if (id == null) return null;
        for (PvzRec p : seed.pvz_points) if (p.id.equals(id)) return p;
        return null;
    }

    /** Status level key (gold_status, ...) of a status balance. */
    String levelOf(double balance) {
        for (LevelRec l : seed.status_levels) if (balance >= l.min && balance <= l.max) return l.level_name + "_status";
        return seed.status_levels.isEmpty() ? "" : seed.status_levels.get(seed.status_levels.size() - 1).level_name + "_status";
    }

    int creditsToNext(double balance) {
        for (LevelRec l : seed.status_levels) if (l.min > balance) return (int) Math.ceil(l.min - balance);
        return 0;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    static JsonObject coord(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", String.format(Locale.ROOT, "%.6f", lat));
        o.addProperty("lon", String.format(Locale.ROOT, "%.6f", lon));
        return o;
    }

    /** A dd.MM.yyyy date, or null when the text is not one. */
    static LocalDate dmyDate(String s) {
        try {
            return LocalDate.parse(s == null ? "" : s.trim(), DMY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long parseDmy(String s) {
        LocalDate d = dmyDate(s);
        return d == null ? 0 : d.atStartOfDay(ZONE).toEpochSecond();
    }
}
