// A stand-in for the shop's server, which can't be had; used by the tests and the run command.
// This file holds one method per endpoint the app calls (the paths of its Retrofit interfaces):
// each reads the request's parameters, reads or changes ShopState and returns the JSON answer in
// the shapes of the app's models (data/*.java, data/response/*.java).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import shopserver.ShopServer.Req;
import shopserver.ShopServer.ShopError;
import shopserver.ShopState.AddressRec;
import shopserver.ShopState.BannerRec;
import shopserver.ShopState.Basket;
import shopserver.ShopState.BonusFaqRec;
import shopserver.ShopState.BrandRec;
import shopserver.ShopState.CardOpRec;
import shopserver.ShopState.CardRec;
import shopserver.ShopState.CatRec;
import shopserver.ShopState.ChildRec;
import shopserver.ShopState.CityRec;
import shopserver.ShopState.FaqRec;
import shopserver.ShopState.LevelRec;
import shopserver.ShopState.LinkRec;
import shopserver.ShopState.NamedRec;
import shopserver.ShopState.OfferRec;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderLine;
import shopserver.ShopState.Payment;
import shopserver.ShopState.ProductRec;
import shopserver.ShopState.PromoGroupRec;
import shopserver.ShopState.PromoRec;
import shopserver.ShopState.PropRec;
import shopserver.ShopState.PvzRec;
import shopserver.ShopState.ReviewRec;
import shopserver.ShopState.RuleRec;
import shopserver.ShopState.StockRec;
import shopserver.ShopState.StoreRec;
import shopserver.ShopState.Totals;
import shopserver.ShopState.UserRec;

final class Endpoints {

    private final ShopState s;

    Endpoints(ShopState state) {
        this.s = state;
    }

    // ================================================================ envelope and errors

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.add("error_message", JsonNull.INSTANCE);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject status(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", value);
        return o;
    }

    static JsonObject okStatus() {
        return ok(status("ok"));
    }

    static ShopError err(int code, String message) {
        return new ShopError(code, message);
    }

    static ShopError loginRequired() {
        return err(ShopState.LOGIN_REQUIRED, "Необходимо войти в личный кабинет");
    }

    /** The error envelope with a data object kept: some screens read the error code only then. */
    static JsonObject error(ShopError e, JsonObject data) {
        JsonObject o = ShopServer.error(e.code, e.getMessage());
        o.add("data", data);
        return o;
    }

    /** The offset/limit window of the list (no limit: all from offset). */
    static <T> List<T> page(Req r, List<T> list) {
        int from = Math.min(list.size(), Math.max(0, r.integer("offset", 0)));
        int limit = r.integer("limit", 0);
        return list.subList(from, limit <= 0 ? list.size() : Math.min(list.size(), from + limit));
    }

    /** The user of client_token; client_id, when sent, must be the same user. */
    UserRec user(Req r) {
        UserRec u = optionalUser(r);
        if (u == null) throw loginRequired();
        return u;
    }

    UserRec optionalUser(Req r) {
        UserRec u = s.userByToken.get(r.str("client_token"));
        if (u == null) return null;
        String id = r.get("client_id");
        if (id != null && !id.isEmpty() && !id.equals("0") && !id.equals(String.valueOf(u.id))) return null;
        return u;
    }

    Basket basket(Req r) {
        Basket b = s.baskets.get(r.str("basket_token"));
        if (b == null) throw err(110001, "Корзина не найдена");
        return b;
    }

    OfferRec offer(int id) {
        OfferRec o = s.offerById.get(id);
        if (o == null) throw err(100002, "Товар не найден");
        return o;
    }

    CityRec city(int id) {
        CityRec c = s.cityById.get(id);
        if (c == null) throw err(100010, "Город не найден");
        return c;
    }

    // ================================================================ rendering (model shapes)

    static JsonObject cityJson(CityRec c) {
        JsonObject o = new JsonObject();
        o.addProperty("city_id", c.id);
        o.addProperty("city_name", c.name);
        o.add("coord", ShopState.coord(c.lat, c.lon));
        return o;
    }

    JsonObject storeJson(StoreRec st) {
        JsonObject o = new JsonObject();
        o.addProperty("store_id", st.id);
        o.addProperty("city_id", st.city_id);
        CityRec c = s.cityById.get(st.city_id);
        o.addProperty("city_name", c == null ? "" : c.name);
        o.addProperty("store_name", st.name);
        o.add("coord", ShopState.coord(st.lat, st.lon));
        o.addProperty("open_date", st.open_date);
        o.addProperty("work_time", st.work_time);
        o.addProperty("metro", st.metro);
        o.addProperty("metro_line_color_name", st.metro_line_color_name);
        o.addProperty("metro_line_color_code", st.metro_line_color_code);
        o.addProperty("metro_line_name", st.metro_line_name);
        o.addProperty("address", st.address);
        o.addProperty("phone", st.phone);
        o.addProperty("route", st.route);
        return o;
    }

    JsonObject pvzJson(PvzRec p) {
        JsonObject o = new JsonObject();
        o.addProperty("pvz_id", p.id);
        o.addProperty("pvz_name", p.name);
        o.addProperty("pvz_type", p.type);
        o.addProperty("address", p.address);
        CityRec c = s.cityById.get(p.city_id);
        o.addProperty("city_name", c == null ? "" : c.name);
        o.addProperty("work_time", p.work_time);
        o.addProperty("route", p.route);
        o.add("coord", ShopState.coord(p.lat, p.lon));
        return o;
    }

    JsonObject bannerJson(BannerRec b) {
        JsonObject o = new JsonObject();
        o.addProperty("banner_id", b.id);
        o.addProperty("banner_name", b.name);
        o.addProperty("banner_url", b.url == null ? "" : b.url);
        o.addProperty("banner_image", s.url(b.image));
        o.addProperty("group_id", b.group_id);
        o.addProperty("group_type", b.group_type);
        return o;
    }

    JsonArray pathJson(CatRec c) {
        List<CatRec> chain = new ArrayList<>();
        for (CatRec x = c; x != null; x = x.parent) chain.add(0, x);
        JsonArray a = new JsonArray();
        for (CatRec x : chain) {
            JsonObject p = new JsonObject();
            p.addProperty("cat_id", x.id);
            p.addProperty("cat_name", x.name);
            a.add(p);
        }
        return a;
    }

    /** depth: how many levels of children to include (0 = none, -1 = all). */
    JsonObject catalogJson(CatRec c, int depth) {
        JsonObject o = new JsonObject();
        o.addProperty("cat_id", c.id);
        o.addProperty("cat_name", c.name);
        o.addProperty("has_children", !c.children.isEmpty());
        o.addProperty("picture", s.url(c.picture));
        o.addProperty("icon", "");
        o.addProperty("products_count", s.productsIn(c));
        JsonArray children = new JsonArray();
        if (depth != 0) for (CatRec ch : c.children) children.add(catalogJson(ch, depth - 1));
        o.add("children", children);
        JsonArray banners = new JsonArray();
        for (BannerRec b : c.banners) banners.add(bannerJson(b));
        o.add("banners", banners);
        o.add("path", pathJson(c));
        return o;
    }

    JsonObject brandJson(BrandRec b) {
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", b.id);
        o.addProperty("brand_name", b.name);
        o.addProperty("picture", s.url("img/brand-" + b.id + ".png"));
        return o;
    }

    JsonObject actionJson(StockRec st) {
        JsonObject o = new JsonObject();
        o.addProperty("action_id", st.id);
        o.addProperty("action_name", st.name);
        o.addProperty("label_type", "action");
        o.addProperty("label_url", s.url("img/label-" + st.id + ".png"));
        o.addProperty("activate_to", ShopState.epoch(st.to) + 86399);
        return o;
    }

    JsonArray actionsJson(ProductRec p) {
        JsonArray a = new JsonArray();
        for (StockRec st : s.stocksOf(p)) a.add(actionJson(st));
        return a;
    }

    String picture(ProductRec p, int n) {
        return s.url("img/p" + p.id + "-" + n + ".png");
    }

    JsonObject offerJson(OfferRec o, int cityId) {
        ProductRec p = o.product;
        JsonObject j = new JsonObject();
        j.addProperty("offer_id", o.id);
        j.addProperty("product_id", p.id);
        j.addProperty("product_name", p.name);
        j.addProperty("size_name", o.size);
        j.addProperty("default_price", p.defaultPrice());
        j.addProperty("final_price", p.price);
        j.addProperty("preview_picture", picture(p, 1));
        int remains = s.cityRemains(o, cityId);
        j.addProperty("remains_count", remains);
        j.addProperty("in_stock", remains > 0);
        j.addProperty("count_stores", s.storesWith(o, cityId));
        boolean deliverable = s.deliverable(p, cityId);
        j.addProperty("delivery_available", deliverable);
        j.addProperty("pvz_available", p.delivery && !s.pvzOf(cityId).isEmpty());
        j.add("actions", actionsJson(p));
        j.add("barcodes", ShopState.strings(List.of(p.code + o.id % 10)));
        return j;
    }

    /**
     * A product as the app's Product reads it; full adds the card's texts, pictures and
     * characteristics. user (may be null) marks favourites.
     */
    JsonObject productJson(ProductRec p, int cityId, UserRec user, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("product_id", p.id);
        o.addProperty("product_name", p.name);
        o.addProperty("preview_picture", picture(p, 1));
        o.addProperty("current_price", p.price);
        o.addProperty("previous_price", p.old_price > p.price ? p.old_price : 0);
        o.addProperty("special_price", 0);
        int remains = s.productRemains(p, cityId);
        o.addProperty("in_stock", remains > 0);
        boolean fav = false;
        if (user != null) for (OfferRec of : p.offers) fav |= user.favorites.contains(of.id);
        o.addProperty("favorite", fav);
        o.addProperty("product_code", p.code);
        o.addProperty("vendor_code", p.vendor_code);
        o.addProperty("quantum", 1);
        o.addProperty("brand_id", p.brand_id);
        BrandRec b = s.brandById.get(p.brand_id);
        o.addProperty("brand_name", b == null ? "" : b.name);
        CatRec c = s.catById.get(p.cat_id);
        o.addProperty("cat_id", p.cat_id);
        o.addProperty("cat_name", c == null ? "" : c.name);
        o.addProperty("product_url", "https://shop.example/product/" + p.id + "/");
        o.add("actions", actionsJson(p));
        List<StockRec> stocks = s.stocksOf(p);
        o.addProperty("price_type", !stocks.isEmpty() ? "action" : p.old_price > p.price ? "sale" : "usual");
        o.addProperty("promo_message", stocks.isEmpty() ? "" : stocks.get(0).name);
        JsonArray offers = new JsonArray();
        for (OfferRec of : p.offers) offers.add(offerJson(of, cityId));
        o.add("offers", offers);
        OfferRec first = p.offers.get(0);
        o.addProperty("offer_id", first.id);
        o.addProperty("size_name", p.offers.size() == 1 ? first.size : "");
        o.addProperty("average_mark", s.averageMark(p));
        o.addProperty("reviews_count", s.reviewsOf(p.id).size());
        o.addProperty("count_stores", s.productStores(p, cityId));
        o.addProperty("delivery_available", s.deliverable(p, cityId));
        o.addProperty("is_delivered", p.delivery);
        o.addProperty("is_new", p.is_new);
        o.addProperty("bonuses", Math.round(p.price * 0.05));
        o.addProperty("bonuses_added", Math.round(p.price * 0.05));
        NamedRec g = named(s.seed.genders, p.gender_id);
        o.addProperty("gender_name", g == null ? "" : g.name);
        // The seed's ages are years; the card reads a product's ages as months.
        o.addProperty("age_from", String.valueOf(p.age_from * 12));
        o.addProperty("age_to", String.valueOf(p.age_to * 12));
        o.addProperty("color_name", p.color == null ? "" : p.color);
        if (full) {
            o.addProperty("description", p.description);
            o.addProperty("composition", p.composition == null ? "" : p.composition);
            o.addProperty("gabarit", p.dimensions == null ? "" : p.dimensions);
            o.addProperty("vendor_country", p.country);
            o.addProperty("weight", p.weight);
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= Math.max(1, p.pictures); i++) pics.add(picture(p, i));
            o.add("product_pictures", pics);
            o.add("video_urls", ShopState.strings(p.videos));
            JsonArray props = new JsonArray();
            for (PropRec pr : p.props) {
                NamedRec param = named(s.seed.params, pr.param_id);
                JsonObject e = new JsonObject();
                e.addProperty("name", param == null ? "" : param.name);
                e.addProperty("value", pr.value);
                props.add(e);
            }
            o.add("ext_properties", props);
            o.add("products_by_color", new JsonArray());
            o.add("products_by_taste", new JsonArray());
            o.add("product_package_values", new JsonArray());
            o.add("documents", new JsonArray());
            JsonArray acc = new JsonArray();
            for (ProductRec q : s.seed.products) {
                if (q.id != p.id && q.cat_id == p.cat_id && acc.size() < 4) acc.add(q.id);
            }
            o.add("accessories", acc);
        }
        if (user != null) o.addProperty("client_token_valid", true);
        return o;
    }

    static NamedRec named(List<NamedRec> list, int id) {
        for (NamedRec n : list) if (n.id == id) return n;
        return null;
    }

    /** A basket line as the app's Offer reads it. */
    JsonObject lineJson(Basket b, OfferRec o, int count) {
        int city = s.cityOf(b);
        JsonObject j = offerJson(o, city);
        ProductRec p = o.product;
        j.addProperty("request_count", count);
        j.addProperty("default_sum", p.defaultPrice() * count);
        j.addProperty("final_sum", p.price * count);
        int remains = Math.min(s.cityRemains(o, city), count);
        boolean available = s.lineAvailable(b, o);
        j.addProperty("unordered_count", available ? 0 : count);
        j.addProperty("offer_error_code", available ? 0 : 110005);
        j.addProperty("offer_error_message", available ? "" : "Товара нет в наличии в выбранном городе");
        j.addProperty("promo_message", s.stocksOf(p).isEmpty() ? "" : s.stocksOf(p).get(0).name);
        CityRec c = s.cityById.get(city);
        j.addProperty("delivery_cost", s.courierCost(c, p.price * count));
        j.addProperty("delivery_date", s.deliverable(p, city) ? s.dayAfter(c != null && c.is_region ? 3 : 1) : "");
        List<PvzRec> pvz = s.pvzOf(city);
        j.addProperty("pvz_cost", pvz.isEmpty() ? 0 : pvz.get(0).cost);
        j.addProperty("pvz_date", pvz.isEmpty() ? "" : s.dayAfter(pvz.get(0).days));
        j.addProperty("remains_count", remains);
        return j;
    }

    JsonArray linesJson(Basket b, List<Integer> offerIds) {
        JsonArray a = new JsonArray();
        for (Integer id : offerIds) a.add(lineJson(b, s.offerById.get(id), b.lines.get(id)));
        return a;
    }

    JsonArray basketCardsJson(Basket b, Totals t) {
        JsonArray a = new JsonArray();
        if (b.card != null) {
            JsonObject c = new JsonObject();
            c.addProperty("card_code", b.card);
            c.addProperty("bonus_available_to_write_off", t.writeOffAvailable);
            c.addProperty("bonus_card_confirmed", b.cardConfirmed);
            c.addProperty("card_error_code", b.cardConfirmed ? "" : "220018");
            c.addProperty("card_error_message", b.cardConfirmed ? "" : "Подтвердите бонусную карту кодом из СМС");
            a.add(c);
        }
        return a;
    }

    /** What get_basket and get_result_basket both answer. */
    JsonObject basketJson(Basket b, Totals t) {
        JsonObject o = new JsonObject();
        o.addProperty("synchronized", true);
        o.addProperty("basket_token", b.token);
        o.addProperty("basket_error_code", 0);
        o.addProperty("basket_error_message", "");
        o.addProperty("basket_default_sum", Math.round(t.defaultSum));
        o.addProperty("basket_discount", Math.round(t.discount()));
        o.addProperty("delivery_price", t.deliveryPrice);
        o.addProperty("basket_final_sum", Math.round(t.finalSum));
        o.addProperty("delivery_date", t.deliveryDate);
        o.add("offers", linesJson(b, new ArrayList<>(b.lines.keySet())));
        o.add("promocodes", ShopState.strings(b.promos));
        o.add("available_offers", linesJson(b, t.available));
        o.add("unavailable_offers", linesJson(b, t.unavailable));
        return o;
    }

    JsonObject basketDataJson(Basket b) {
        Totals t = s.totals(b);
        JsonObject o = basketJson(b, t);
        o.addProperty("offers_count", t.count);
        int city = s.cityOf(b);
        o.addProperty("city_id", city);
        CityRec c = s.cityById.get(city);
        o.addProperty("city_name", c == null ? "" : c.name);
        o.add("bonus_cards", basketCardsJson(b, t));
        return o;
    }

    JsonObject resultBasketJson(Basket b) {
        Totals t = s.totals(b);
        JsonObject o = basketJson(b, t);
        o.addProperty("basket_total", Math.round(t.total()));
        o.addProperty("delivery_type", b.deliveryType);
        o.addProperty("payment_type", b.paymentType == null ? "" : b.paymentType);
        o.addProperty("number_of_bonuses_to_write_off", t.writeOff);
        long card = 0;
        try {
            if (b.card != null) card = Long.parseLong(b.card);
        } catch (NumberFormatException ignored) {
        }
        o.addProperty("bonus_card", card);
        o.addProperty("comment", b.comment == null ? "" : b.comment);
        o.addProperty("bonus_card_confirmed", b.card != null && b.cardConfirmed);
        o.addProperty("bonus_available_to_write_off", t.writeOffAvailable);
        return o;
    }

    static String deliveryTypeName(int type) {
        switch (type) {
            case 2: return "Курьерская доставка";
            case 3: return "Самовывоз из магазина";
            case 4: return "Пункт выдачи";
            case 5: return "Доставка в магазин";
            case 6: return "Экспресс-доставка";
            default: return "";
        }
    }

    static String statusTitle(String status) {
        switch (status) {
            case "created": return "Создан";
            case "canceled": return "Отменен";
            case "delivered": return "Доставлен";
            default: return status;
        }
    }

    JsonObject orderJson(Order o, boolean withProducts) {
        JsonObject j = new JsonObject();
        j.addProperty("order_id", o.id);
        j.addProperty("order_date", o.created);
        j.addProperty("order_sum", Math.round(o.itemsSum - o.discount));
        j.addProperty("delivery_price", o.deliveryPrice);
        j.addProperty("delivery_type_name", deliveryTypeName(o.deliveryType));
        j.addProperty("delivery_type", o.deliveryType);
        j.addProperty("payment_type", o.paymentType);
        j.addProperty("city_id", o.cityId);
        j.addProperty("store_id", o.storeId);
        StoreRec st = s.storeById.get(o.storeId);
        if (st != null) j.add("store", storeJson(st));
        j.addProperty("client_name", o.name);
        j.addProperty("client_phone", o.phone);
        j.addProperty("client_email", o.email);
        String address = o.address;
        if (o.deliveryType == 4) {
            PvzRec p = s.pvz(o.pvzId);
            address = p == null ? "" : p.address;
        } else if ((o.deliveryType == 3 || o.deliveryType == 5) && st != null) {
            address = st.address;
        }
        j.addProperty("delivery_address", address == null ? "" : address);
        j.addProperty("delivery_date", o.deliveryDate);
        int statusId = "created".equals(o.status) ? 1 : "delivered".equals(o.status) ? 5 : 6;
        j.addProperty("order_status_id", statusId);
        j.addProperty("order_status", statusTitle(o.status));
        j.addProperty("order_status_code", o.status);
        j.addProperty("order_progress_status",
                "created".equals(o.status) ? "in_progress" : "delivered".equals(o.status) ? "finished" : "canceled");
        j.addProperty("cancel_availability", "created".equals(o.status));
        j.addProperty("order_total", Math.round(o.total()));
        j.addProperty("sum", Math.round(o.total()));
        j.addProperty("payment_status", o.paid ? "Оплачен" : "Не оплачен");
        j.addProperty("is_active", "created".equals(o.status));
        JsonArray products = new JsonArray();
        if (withProducts) {
            for (OrderLine l : o.lines) {
                OfferRec of = s.offerById.get(l.offerId);
                JsonObject pj = productJson(of.product, o.cityId, null, false);
                pj.addProperty("offer_id", of.id);
                pj.addProperty("size_name", of.size);
                pj.addProperty("count", String.valueOf(l.count));
                pj.addProperty("quantity", l.count);
                pj.addProperty("current_price", l.price);
                pj.addProperty("previous_price", l.defaultPrice > l.price ? l.defaultPrice : 0);
                products.add(pj);
            }
        }
        j.add("products", products);
        return j;
    }

    JsonObject cardJson(CardRec c) {
        JsonObject j = new JsonObject();
        j.addProperty("card_number", c.number);
        j.addProperty("active_balance", c.active_balance);
        j.addProperty("bonus_expire", ShopState.epoch(c.bonus_expire));
        j.addProperty("type_card", s.levelOf(c.status_balance));
        j.addProperty("card_expire", ShopState.epoch(c.card_expire));
        j.addProperty("spent_credits", c.spent_credits);
        j.addProperty("operations_type", 0);
        j.addProperty("acquired_credits", c.acquired_credits);
        j.addProperty("bonus_type", 1);
        j.addProperty("status_balance", c.status_balance);
        return j;
    }

    JsonObject reviewJson(ReviewRec r) {
        JsonObject j = new JsonObject();
        j.addProperty("name", r.name);
        j.addProperty("comment", r.comment);
        j.addProperty("ctime", r.ctime);
        j.addProperty("rating", r.rating);
        j.add("images", new JsonArray());
        return j;
    }

    JsonObject stockJson(StockRec st) {
        JsonObject j = new JsonObject();
        j.addProperty("action_id", st.id);
        j.addProperty("action_name", st.name);
        j.addProperty("preview_text", st.preview_text);
        j.addProperty("detail_text", st.detail_text);
        j.addProperty("active_from", ShopState.epoch(st.from));
        j.addProperty("active_to", ShopState.epoch(st.to) + 86399);
        j.addProperty("preview_picture", s.url("img/stock-" + st.id + "-preview.png"));
        j.addProperty("detail_picture", s.url("img/stock-" + st.id + ".png"));
        j.addProperty("products_block", !st.products.isEmpty());
        j.addProperty("action_url", st.url);
        JsonArray links = new JsonArray();
        for (LinkRec l : st.links) {
            JsonObject lj = new JsonObject();
            lj.addProperty("text", l.text);
            lj.addProperty("url", l.url);
            links.add(lj);
        }
        j.add("links", links);
        return j;
    }

    JsonObject userJson(UserRec u) {
        JsonObject j = new JsonObject();
        j.addProperty("client_id", u.id);
        j.addProperty("client_name", u.name == null ? "" : u.name);
        j.addProperty("client_surname", u.surname == null ? "" : u.surname);
        j.addProperty("client_patronymic", u.patronymic == null ? "" : u.patronymic);
        j.addProperty("additional_phone", asLong(u.additional_phone));
        j.addProperty("birthdate", u.birthdate == null ? "" : u.birthdate);
        JsonObject fs = new JsonObject();
        fs.addProperty("status_code", u.family_status == null ? "" : u.family_status);
        j.add("family_status", fs);
        j.addProperty("gender", u.gender == null ? "" : u.gender);
        j.addProperty("phone", asLong(u.phone));
        j.addProperty("email", u.email);
        if (!u.addresses.isEmpty()) j.add("address", addressPartJson(u.addresses.get(0)));
        return j;
    }

    static long asLong(String digits) {
        try {
            return digits == null || digits.isEmpty() ? 0 : Long.parseLong(digits.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject addressPartJson(AddressRec a) {
        JsonObject j = new JsonObject();
        j.addProperty("street", a.street == null ? "" : a.street);
        j.addProperty("house", a.house == null ? "" : a.house);
        j.addProperty("lat", a.lat);
        j.addProperty("lon", a.lon);
        return j;
    }

    static JsonObject addressJson(AddressRec a, String source) {
        JsonObject j = new JsonObject();
        j.addProperty("address_id", a.id);
        j.addProperty("address_value", a.value);
        j.addProperty("address_source", source);
        j.add("address", addressPartJson(a));
        return j;
    }

    JsonObject childJson(ChildRec c) {
        JsonObject j = new JsonObject();
        j.addProperty("child_id", c.id);
        j.addProperty("child_name", c.name);
        j.addProperty("gender", c.gender == null ? "" : c.gender);
        j.addProperty("birthdate", c.birthdate == null ? "" : c.birthdate);
        return j;
    }

    // ================================================================ catalog, products, search

    JsonElement getCats(Req r) {
        int catId = r.integer("cat_id", 0);
        JsonArray a = new JsonArray();
        if (catId > 0) {
            CatRec c = s.catById.get(catId);
            if (c == null) throw err(100001, "Категория не найдена");
            a.add(catalogJson(c, -1));
        } else {
            for (CatRec c : s.seed.catalogs) a.add(catalogJson(c, -1));
        }
        return ok(a);
    }

    JsonElement getCatalogIdByName(Req r) {
        String name = ShopState.norm(r.str("cat_name"));
        if (name.isEmpty()) throw err(100001, "Категория не найдена");
        CatRec found = null;
        for (CatRec c : s.catById.values()) {
            if (ShopState.norm(c.name).equals(name)) { found = c; break; }
        }
        if (found == null) {
            for (CatRec c : s.catById.values()) {
                if (ShopState.norm(c.name).contains(name)) { found = c; break; }
            }
        }
        if (found == null) throw err(100001, "Категория не найдена");
        return ok(catalogJson(found, 1));
    }

    /** Products of group_type/group_id, narrowed by search_query and cat_id (before the filters). */
    List<ProductRec> group(Req r) {
        String type = r.str("group_type");
        int groupId = r.integer("group_id", 0);
        List<ProductRec> base = new ArrayList<>();
        switch (type) {
            case "":
            case "search_type":
                base.addAll(s.seed.products);
                break;
            case "cats_type": {
                Set<Integer> cats = s.subtree(groupId);
                if (cats.isEmpty()) throw err(100001, "Категория не найдена");
                for (ProductRec p : s.seed.products) if (cats.contains(p.cat_id)) base.add(p);
                break;
            }
            case "new_type":
                for (ProductRec p : s.seed.products) if (p.is_new) base.add(p);
                break;
            case "sale_type":
                for (ProductRec p : s.seed.products) if (p.old_price > p.price) base.add(p);
                break;
            case "newspaper_type":
                for (ProductRec p : s.seed.products) if (p.newspaper) base.add(p);
                break;
            case "brands_type":
                if (!s.brandById.containsKey(groupId)) throw err(100004, "Бренд не найден");
                for (ProductRec p : s.seed.products) if (p.brand_id == groupId) base.add(p);
                break;
            case "promo_type": {
                PromoGroupRec g = null;
                for (PromoGroupRec x : s.seed.promo_groups) if (x.id == groupId) g = x;
                // The promotion screens ask a promotion's (stock's) products under promo_type too.
                StockRec stock = s.stockById.get(groupId);
                if (g == null && stock == null) throw err(100005, "Подборка не найдена");
                for (Integer id : g != null ? g.products : stock.products) if (s.productById.containsKey(id)) base.add(s.productById.get(id));
                break;
            }
            case "action_type": {
                StockRec st = s.stockById.get(groupId);
                if (st == null) throw err(140001, "Акция не найдена");
                for (Integer id : st.products) if (s.productById.containsKey(id)) base.add(s.productById.get(id));
                break;
            }
            case "product_type": {
                ProductRec p = s.productById.get(groupId);
                if (p == null) throw err(100002, "Товар не найден");
                base.add(p);
                break;
            }
            default:
                throw err(100006, "Неизвестный тип подборки: " + type);
        }
        String query = ShopState.norm(r.str("search_query"));
        if (!query.isEmpty()) {
            List<ProductRec> found = new ArrayList<>();
            for (ProductRec p : base) if (matches(p, query)) found.add(p);
            base = found;
        }
        int catId = r.integer("cat_id", 0);
        if (catId > 0) {
            Set<Integer> cats = s.subtree(catId);
            List<ProductRec> in = new ArrayList<>();
            for (ProductRec p : base) if (cats.contains(p.cat_id)) in.add(p);
            base = in;
        }
        return base;
    }

    boolean matches(ProductRec p, String query) {
        BrandRec b = s.brandById.get(p.brand_id);
        CatRec c = s.catById.get(p.cat_id);
        String text = ShopState.norm(p.name + " " + (b == null ? "" : b.name) + " " + (c == null ? "" : c.name)
                + " " + p.code + " " + p.vendor_code);
        for (String w : query.split("\\s+")) {
            if (w.isEmpty()) continue;
            // a scanned code comes padded with zeros to 13 digits
            if (w.matches("\\d+") && w.replaceFirst("^0+", "").equals(p.code.replaceFirst("^0+", ""))) continue;
            if (!text.contains(w)) return false;
        }
        return true;
    }

    /** The filter parameters of get_products_by_group_id, by base name ("brand_ids[0]" counts as "brand_ids"). */
    static List<String> values(Map<String, List<String>> grouped, String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            List<String> v = grouped.get(n);
            if (v == null) continue;
            for (String x : v) for (String part : x.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    static List<Integer> ints(List<String> values) {
        List<Integer> out = new ArrayList<>();
        for (String v : values) {
            try {
                out.add((int) Double.parseDouble(v));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    static double number(List<String> values, double def) {
        for (String v : values) {
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    List<ProductRec> applyFilters(Req r, List<ProductRec> in, int cityId) {
        Map<String, List<String>> g = r.grouped();
        double priceFrom = number(values(g, "price_from"), -1), priceTo = number(values(g, "price_to"), -1);
        double ageFrom = number(values(g, "age_from"), -1), ageTo = number(values(g, "age_to"), -1);
        List<Integer> brands = ints(values(g, "brand_ids", "brand_id", "brands", "brand_values"));
        List<String> sizes = values(g, "size_names", "size_name", "sizes");
        List<String> colors = values(g, "color_names", "color_name", "colors");
        List<Integer> genders = ints(values(g, "gender", "genders", "gender_ids", "gender_id"));
        List<Integer> cats = ints(values(g, "cat_ids", "categories", "category_ids"));
        List<String> discountId = values(g, "discount_id", "discount", "discount_values");
        double discountPercent = number(values(g, "discount_value", "discount_percent"), -1);
        for (Integer id : ints(discountId)) {
            NamedRec d = named(s.seed.discount_values, id);
            if (d != null) discountPercent = Math.max(discountPercent, d.value);
        }
        boolean sale = flag(values(g, "is_sale", "sale"));
        boolean inStock = flag(values(g, "in_stock"));
        boolean delivery = flag(values(g, "delivery", "delivery_available", "delivery_by_courier"));
        // options[<param id>] = value ids ("1-2"), or option_values = value ids of any parameter
        Map<String, List<String>> options = new TreeMap<>();
        for (String base : new String[]{"options", "params"}) {
            for (Map.Entry<String, String> e : r.indexed(base).entrySet()) {
                String paramId = e.getKey().replaceAll("\\].*$", "").replaceAll("\\[.*$", "");
                for (String v : e.getValue().split(",")) {
                    if (!v.trim().isEmpty()) options.computeIfAbsent(paramId, k -> new ArrayList<>()).add(v.trim());
                }
            }
        }
        List<String> anyOption = values(g, "option_values", "option_value_ids");
        Set<Integer> catIds = new LinkedHashSet<>();
        for (Integer c : cats) catIds.addAll(s.subtree(c));

        List<ProductRec> out = new ArrayList<>();
        for (ProductRec p : in) {
            if (priceFrom >= 0 && p.price < priceFrom) continue;
            if (priceTo > 0 && p.price > priceTo) continue;
            if (ageFrom >= 0 && p.age_to > 0 && p.age_to < ageFrom) continue;
            if (ageTo > 0 && p.age_from > ageTo) continue;
            if (!brands.isEmpty() && !brands.contains(p.brand_id)) continue;
            if (!genders.isEmpty() && !genders.contains(p.gender_id)) continue;
            if (!catIds.isEmpty() && !catIds.contains(p.cat_id)) continue;
            if (!colors.isEmpty() && !containsIgnoreCase(colors, p.color)) continue;
            if (!sizes.isEmpty()) {
                boolean any = false;
                for (OfferRec o : p.offers) any |= containsIgnoreCase(sizes, o.size);
                if (!any) continue;
            }
            if (discountPercent > 0 && p.discountPercent() < discountPercent) continue;
            if (sale && p.old_price <= p.price) continue;
            if (inStock && s.productRemains(p, cityId) == 0) continue;
            if (delivery && !s.deliverable(p, cityId)) continue;
            boolean optionsOk = true;
            for (Map.Entry<String, List<String>> e : options.entrySet()) {
                boolean any = false;
                for (PropRec pr : p.props) any |= String.valueOf(pr.param_id).equals(e.getKey()) && e.getValue().contains(pr.valueId);
                optionsOk &= any;
            }
            if (!anyOption.isEmpty()) {
                boolean any = false;
                for (PropRec pr : p.props) any |= anyOption.contains(pr.valueId);
                optionsOk &= any;
            }
            if (!optionsOk) continue;
            out.add(p);
        }
        return out;
    }

    static boolean containsIgnoreCase(List<String> list, String value) {
        if (value == null) return false;
        for (String x : list) if (ShopState.norm(x).equals(ShopState.norm(value))) return true;
        return false;
    }

    static boolean flag(List<String> values) {
        return !values.isEmpty() && isTrue(values.get(0));
    }

    static boolean isTrue(String v) {
        return "true".equalsIgnoreCase(v) || "1".equals(v) || "yes".equalsIgnoreCase(v);
    }

    void sort(List<ProductRec> list, String sort, String query) {
        Comparator<ProductRec> c;
        switch (sort) {
            case "price_asc": c = Comparator.comparingDouble(p -> p.price); break;
            case "price_desc": c = Comparator.comparingDouble((ProductRec p) -> p.price).reversed(); break;
            case "rating_desc": c = Comparator.comparingDouble((ProductRec p) -> Double.parseDouble(s.averageMark(p))).reversed(); break;
            case "discount_desc": c = Comparator.comparingInt((ProductRec p) -> p.discountPercent()).reversed(); break;
            case "new_desc": c = Comparator.comparing((ProductRec p) -> !p.is_new).thenComparing(Comparator.comparingInt((ProductRec p) -> p.id).reversed()); break;
            default:
                if (query.isEmpty()) return;
                // relevance: names that start with the query first, seed order otherwise
                c = Comparator.comparing((ProductRec p) -> !ShopState.norm(p.name).startsWith(query));
        }
        list.sort(c);
    }

    List<Integer> storeIds(Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String v : r.indexed("store_id").values()) ids.addAll(ints(List.of(v)));
        for (String v : r.list("store_id")) ids.addAll(ints(List.of(v)));
        return ids;
    }

    JsonElement getProductsByGroupId(Req r) {
        int cityId = r.integer("city_id", 0);
        List<ProductRec> list = applyFilters(r, group(r), cityId);
        List<Integer> stores = storeIds(r);
        if (!stores.isEmpty()) {
            List<ProductRec> in = new ArrayList<>();
            for (ProductRec p : list) if (s.productInStores(p, stores)) in.add(p);
            list = in;
            StoreRec first = s.storeById.get(stores.get(0));
            if (first != null) cityId = first.city_id;
        }
        sort(list, r.str("sort"), ShopState.norm(r.str("search_query")));
        int offset = Math.max(0, r.integer("offset", 0));
        int limit = r.integer("limit", 20);
        if (limit <= 0) limit = 20;
        limit = Math.min(limit, 100);
        UserRec user = optionalUser(r);
        JsonArray items = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) items.add(productJson(list.get(i), cityId, user, false));
        Map<Integer, Integer> catCounts = new LinkedHashMap<>();
        for (ProductRec p : list) catCounts.merge(p.cat_id, 1, Integer::sum);
        JsonArray cats = new JsonArray();
        for (Map.Entry<Integer, Integer> e : catCounts.entrySet()) {
            CatRec c = s.catById.get(e.getKey());
            if (c == null) continue;
            JsonObject cj = catalogJson(c, 0);
            cj.addProperty("products_count", e.getValue());
            cats.add(cj);
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_count", list.size());
        data.add("items", items);
        data.add("categories", cats);
        return ok(data);
    }

    JsonElement productsInfo(Req r, boolean full) {
        int cityId = r.integer("city_id", 0);
        // An unknown client token is not an error here: the products say client_token_valid=false.
        UserRec user = optionalUser(r);
        JsonArray a = new JsonArray();
        List<String> ids = new ArrayList<>(r.list("product_ids[]"));
        ids.addAll(r.list("product_ids"));
        ids.addAll(r.indexed("product_ids").values());
        for (Integer id : ints(ids)) {
            ProductRec p = s.productById.get(id);
            if (p == null) continue;
            JsonObject pj = productJson(p, cityId, user, full);
            if (!r.str("client_token").isEmpty()) pj.addProperty("client_token_valid", user != null);
            a.add(pj);
        }
        return ok(a);
    }

    JsonElement getProductsInfo(Req r) {
        return productsInfo(r, true);
    }

    JsonElement getProductsInfoShort(Req r) {
        return productsInfo(r, false);
    }

    JsonElement getFilters(Req r) {
        List<ProductRec> list = group(r);
        JsonObject general = new JsonObject();
        int ageFrom = Integer.MAX_VALUE, ageTo = 0;
        double priceFrom = Double.MAX_VALUE, priceTo = 0;
        Set<Integer> brands = new LinkedHashSet<>(), genders = new LinkedHashSet<>(), cats = new LinkedHashSet<>();
        Set<String> colors = new LinkedHashSet<>(), sizes = new LinkedHashSet<>();
        Map<Integer, Set<String>> options = new TreeMap<>();
        int maxDiscount = 0;
        for (ProductRec p : list) {
            ageFrom = Math.min(ageFrom, p.age_from);
            ageTo = Math.max(ageTo, p.age_to);
            priceFrom = Math.min(priceFrom, p.price);
            priceTo = Math.max(priceTo, p.price);
            brands.add(p.brand_id);
            genders.add(p.gender_id);
            cats.add(p.cat_id);
            if (p.color != null && !p.color.isEmpty()) colors.add(p.color);
            for (OfferRec o : p.offers) if (!o.size.isEmpty()) sizes.add(o.size);
            for (PropRec pr : p.props) options.computeIfAbsent(pr.param_id, k -> new java.util.TreeSet<>()).add(pr.valueId + "\u0000" + pr.value);
            maxDiscount = Math.max(maxDiscount, p.discountPercent());
        }
        general.addProperty("age_from", list.isEmpty() ? 0 : ageFrom);
        general.addProperty("age_to", ageTo);
        general.addProperty("price_from", list.isEmpty() ? 0 : priceFrom);
        general.addProperty("price_to", priceTo);
        JsonArray ba = new JsonArray();
        for (Integer id : brands) if (s.brandById.containsKey(id)) ba.add(brandJson(s.brandById.get(id)));
        general.add("brand_values", ba);
        JsonArray ca = new JsonArray();
        for (Integer id : cats) if (s.catById.containsKey(id)) ca.add(catalogJson(s.catById.get(id), 0));
        general.add("categories", ca);
        general.add("color_names", ShopState.strings(new ArrayList<>(colors)));
        general.add("size_names", ShopState.strings(new ArrayList<>(sizes)));
        JsonArray ga = new JsonArray();
        for (NamedRec g : s.seed.genders) {
            if (!genders.contains(g.id)) continue;
            JsonObject gj = new JsonObject();
            gj.addProperty("id", g.id);
            gj.addProperty("name", g.name);
            ga.add(gj);
        }
        general.add("gender", ga);
        JsonArray da = new JsonArray();
        for (NamedRec d : s.seed.discount_values) {
            if (d.value > maxDiscount) continue;
            JsonObject dj = new JsonObject();
            dj.addProperty("id", d.id);
            dj.addProperty("name", d.name);
            dj.addProperty("value", d.value);
            da.add(dj);
        }
        general.add("discount_values", da);
        JsonArray oa = new JsonArray();
        for (Map.Entry<Integer, Set<String>> e : options.entrySet()) {
            NamedRec param = named(s.seed.params, e.getKey());
            JsonObject oj = new JsonObject();
            oj.addProperty("param_id", e.getKey());
            oj.addProperty("param_name", param == null ? "" : param.name);
            JsonArray va = new JsonArray();
            for (String v : e.getValue()) {
                String[] parts = v.split("\u0000", 2);
                JsonObject vj = new JsonObject();
                vj.addProperty("value_id", parts[0]);
                vj.addProperty("value_name", parts[1]);
                va.add(vj);
            }
            oj.add("values", va);
            oa.add(oj);
        }
        JsonObject data = new JsonObject();
        data.add("general", general);
        data.add("options", oa);
        return ok(data);
    }

    JsonElement searchSuggest(Req r) {
        String q = ShopState.norm(r.str("search_query"));
        int cityId = r.integer("city_id", 0);
        int storeId = r.integer("store_id", 0);
        UserRec user = optionalUser(r);
        JsonArray products = new JsonArray();
        JsonArray cats = new JsonArray();
        if (!q.isEmpty()) {
            List<ProductRec> found = new ArrayList<>();
            for (ProductRec p : s.seed.products) {
                if (!matches(p, q)) continue;
                if (storeId > 0 && !s.productInStores(p, List.of(storeId))) continue;
                found.add(p);
            }
            sort(found, "", q);
            Set<Integer> catIds = new LinkedHashSet<>();
            for (CatRec c : s.catById.values()) if (ShopState.norm(c.name).contains(q)) catIds.add(c.id);
            for (ProductRec p : found) {
                if (products.size() < 10) products.add(productJson(p, cityId, user, false));
                catIds.add(p.cat_id);
            }
            for (Integer id : catIds) {
                if (cats.size() >= 5) break;
                cats.add(catalogJson(s.catById.get(id), 0));
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.add("categories", cats);
        return ok(data);
    }

    /** offers_info[<offer id>] = count → the availability of those offers in each store of the city. */
    JsonArray storePickups(Map<Integer, Integer> wanted, int cityId) {
        JsonArray a = new JsonArray();
        for (StoreRec st : s.storesOf(cityId)) {
            int requested = 0, inStore = 0, inCity = 0, fullLines = 0, cityFullLines = 0;
            JsonArray offers = new JsonArray();
            for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
                OfferRec o = s.offerById.get(e.getKey());
                int count = e.getValue();
                int here = s.remains(o, st);
                int city = s.cityRemains(o, st.city_id);
                requested += count;
                inStore += Math.min(here, count);
                inCity += Math.min(city, count);
                if (here >= count) fullLines++;
                if (city >= count) cityFullLines++;
                JsonObject oj = offerJson(o, st.city_id);
                oj.addProperty("request_count", count);
                oj.addProperty("remains_count", Math.min(here, count));
                oj.addProperty("in_stock", here > 0);
                offers.add(oj);
            }
            int lines = wanted.size();
            String pickupStatus = lines > 0 && fullLines == lines ? "all_available" : inStore > 0 ? "partially_available" : "nothing_available";
            String deliveryStatus = lines > 0 && cityFullLines == lines ? "all_available" : inCity > 0 ? "partially_available" : "nothing_available";
            JsonObject sp = new JsonObject();
            sp.addProperty("store_id", st.id);
            sp.addProperty("store_name", st.name);
            sp.add("pickup", pickupJson(3, pickupStatus, requested, inStore, 0));
            sp.add("pickupdelivery", pickupJson(5, deliveryStatus, requested, inCity, 2));
            sp.addProperty("pickupdelivery_status", !"nothing_available".equals(deliveryStatus));
            sp.addProperty("pickup_status", pickupStatus);
            sp.add("offers", offers);
            a.add(sp);
        }
        return a;
    }

    JsonObject pickupJson(int deliveryType, String status, int requested, int remains, int days) {
        JsonObject j = new JsonObject();
        j.addProperty("delivery_type", deliveryType);
        j.addProperty("pickup_status", status);
        j.addProperty("request_count", requested);
        j.addProperty("remains_count", remains);
        j.addProperty("delivery_date", s.startOfDayAfter(days));
        return j;
    }

    JsonElement getRemainsStatus(Req r) {
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.indexed("offers_info").entrySet()) {
            List<Integer> id = ints(List.of(e.getKey().replace("]", "").replace("[", "")));
            List<Integer> count = ints(List.of(e.getValue()));
            if (id.isEmpty() || !s.offerById.containsKey(id.get(0))) continue;
            wanted.put(id.get(0), count.isEmpty() ? 1 : Math.max(1, count.get(0)));
        }
        if (wanted.isEmpty()) throw err(100002, "Товар не найден");
        JsonObject data = new JsonObject();
        data.add("storepickup_ids", storePickups(wanted, r.integer("city_id", 0)));
        return ok(data);
    }

    JsonElement getRemainsStatusByBasketToken(Req r) {
        Basket b = basket(r);
        int cityId = r.integer("city_id", 0);
        if (cityId <= 0) cityId = b.cityId;
        return ok(storePickups(b.lines, cityId));
    }

    JsonElement getReviews(Req r) {
        int id = r.integer("product_id", 0);
        if (!s.productById.containsKey(id)) throw err(100002, "Товар не найден");
        JsonArray a = new JsonArray();
        List<ReviewRec> list = s.reviewsOf(id);
        for (int i = list.size() - 1; i >= 0; i--) a.add(reviewJson(list.get(i)));
        return ok(a);
    }

    JsonElement addReview(Req r) {
        int id = r.integer("product_id", 0);
        if (!s.productById.containsKey(id)) throw err(100002, "Товар не найден");
        String name = r.str("name").trim(), comment = r.str("comment").trim(), email = r.str("email").trim();
        if (name.isEmpty()) throw err(130010, "Укажите имя");
        if (comment.isEmpty()) throw err(130011, "Напишите текст отзыва");
        if (!email.isEmpty() && !ShopState.isEmail(email)) throw err(130013, "Некорректный e-mail");
        int rating = r.integer("rating", 0);
        if (r.has("rating") && (rating < 1 || rating > 5)) throw err(130012, "Оценка должна быть от 1 до 5");
        ReviewRec rv = new ReviewRec();
        rv.product_id = id;
        rv.name = name;
        rv.comment = comment;
        rv.rating = rating;
        rv.ctime = s.today();
        s.reviews.add(rv);
        // DataWithErrorConverter (the app's converter for this answer) cannot read a null message.
        JsonObject o = okStatus();
        o.addProperty("error_message", "");
        return o;
    }

    // ================================================================ common: cities, stores, banners, ...

    JsonElement getCities(Req r) {
        List<CityRec> list = new ArrayList<>();
        int regionId = r.integer("region_id", 0), cityId = r.integer("city_id", 0);
        String name = ShopState.norm(r.str("name"));
        boolean shops = isTrue(r.str("shops")), pvz = isTrue(r.str("pvz")), delivery = isTrue(r.str("delivery_available"));
        for (CityRec c : s.seed.cities) {
            if (regionId > 0 && c.region_id != regionId) continue;
            if (cityId > 0 && c.id != cityId) continue;
            if (!name.isEmpty() && !ShopState.norm(c.name).contains(name)) continue;
            if (shops && s.storesOf(c.id).isEmpty()) continue;
            if (pvz && s.pvzOf(c.id).isEmpty()) continue;
            if (delivery && !c.delivery) continue;
            list.add(c);
        }
        if (!name.isEmpty()) list.sort(Comparator.comparing((CityRec c) -> !ShopState.norm(c.name).startsWith(name)));
        if (!r.str("coord_lat").isEmpty() && !r.str("coord_lon").isEmpty()) {
            double lat, lon;
            try {
                lat = Double.parseDouble(r.str("coord_lat").replace(',', '.'));
                lon = Double.parseDouble(r.str("coord_lon").replace(',', '.'));
            } catch (NumberFormatException e) {
                throw err(100003, "Некорректные координаты");
            }
            list.sort(Comparator.comparingDouble(c -> ShopState.distanceKm(lat, lon, c.lat, c.lon)));
        }
        JsonArray a = new JsonArray();
        for (CityRec c : page(r, list)) a.add(cityJson(c));
        return ok(a);
    }

    JsonElement getStores(Req r) {
        JsonArray a = new JsonArray();
        for (StoreRec st : s.storesOf(r.integer("city_id", 0))) a.add(storeJson(st));
        return ok(a);
    }

    JsonElement getPvzPoints(Req r) {
        JsonArray a = new JsonArray();
        for (PvzRec p : s.pvzOf(r.integer("city_id", 0))) a.add(pvzJson(p));
        return ok(a);
    }

    JsonElement getMobileBanners(Req r) {
        String position = r.str("position");
        JsonArray a = new JsonArray();
        for (BannerRec b : s.seed.banners) if (position.isEmpty() || position.equals(b.position)) a.add(bannerJson(b));
        return ok(a);
    }

    JsonElement getBonusProgramFaq(Req r) {
        JsonArray a = new JsonArray();
        for (BonusFaqRec f : s.seed.bonus_faq) {
            JsonObject j = new JsonObject();
            j.addProperty("question", f.question);
            j.add("answer", ShopState.strings(f.answer));
            a.add(j);
        }
        return ok(a);
    }

    JsonElement getFaq(Req r) {
        JsonArray a = new JsonArray();
        for (FaqRec f : s.seed.faq) {
            JsonObject j = new JsonObject();
            j.addProperty("title", f.title);
            j.addProperty("description", f.description);
            a.add(j);
        }
        return ok(a);
    }

    JsonElement getBrands(Req r) {
        String name = ShopState.norm(r.str("brand_name"));
        List<BrandRec> list = new ArrayList<>();
        for (BrandRec b : s.seed.brands) if (name.isEmpty() || ShopState.norm(b.name).contains(name)) list.add(b);
        list.sort(Comparator.comparing(b -> ShopState.norm(b.name)));
        JsonArray a = new JsonArray();
        for (BrandRec b : page(r, list)) a.add(brandJson(b));
        JsonObject data = new JsonObject();
        data.addProperty("all_count", list.size());
        data.add("brands", a);
        return ok(data);
    }

    JsonElement getBrandsZone(Req r) {
        JsonArray a = new JsonArray();
        for (BrandRec b : s.seed.brands) if (b.zone) a.add(brandJson(b));
        return ok(a);
    }

    JsonElement getDeliveryRules(Req r) {
        CityRec c = city(r.integer("city_id", 0));
        JsonObject data = new JsonObject();
        data.addProperty("delivery_available", c.delivery);
        data.addProperty("is_region", c.is_region);
        JsonArray rules = new JsonArray();
        for (RuleRec rule : s.rules(c)) {
            JsonObject j = new JsonObject();
            j.addProperty("price_from", rule.price_from);
            j.addProperty("price_to", rule.price_to);
            j.addProperty("cost", rule.cost);
            j.addProperty("weight_from", rule.weight_from);
            j.addProperty("weight_to", rule.weight_to);
            rules.add(j);
        }
        data.add("rules", rules);
        return ok(data);
    }

    /** A site link: /catalog/<id>/, /product/<id>/, /promo/<id>/, /brand/<id>/, /new/, /sale/, /newspaper/, /search/?q=; any other page is page_type. */
    JsonElement getUrlInfo(Req r) {
        String url = r.str("url").trim();
        if (url.isEmpty()) throw err(100020, "Не указана ссылка");
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        String[] parts = path.replaceAll("^/+|/+$", "").split("/+");
        String type = "page_type";
        int id = 0;
        String head = parts.length > 0 ? parts[0] : "";
        int num = parts.length > 1 ? ints(List.of(parts[1])).stream().findFirst().orElse(0) : 0;
        switch (head) {
            case "catalog":
                if (s.catById.containsKey(num)) { type = "cats_type"; id = num; }
                break;
            case "product":
                if (s.productById.containsKey(num)) { type = "product_type"; id = num; }
                break;
            case "promo":
                if (s.stockById.containsKey(num)) { type = "action_type"; id = num; }
                break;
            case "brand":
                if (s.brandById.containsKey(num)) { type = "brands_type"; id = num; }
                break;
            case "new": type = "new_type"; break;
            case "sale": type = "sale_type"; break;
            case "newspaper": type = "newspaper_type"; break;
            case "search": if (query.contains("q=")) type = "search_type"; break;
            default: break;
        }
        JsonObject data = new JsonObject();
        data.addProperty("group_id", id);
        data.addProperty("group_type", type);
        return ok(data);
    }

    JsonElement getAddressSuggests(Req r) {
        String query = ShopState.norm(r.str("query"));
        int cityId = r.integer("city_id", 0);
        JsonArray a = new JsonArray();
        if (query.isEmpty()) return ok(a);
        String house = "";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+[а-яa-z]?)\\s*$").matcher(query);
        if (m.find()) house = m.group(1);
        String words = query.replaceAll("(д\\.|дом)?\\s*\\d+[а-яa-z]?\\s*$", "").replaceAll("[,.]", " ").trim();
        for (Map.Entry<String, JsonElement> e : s.seed.address_streets.entrySet()) {
            int city = Integer.parseInt(e.getKey());
            if (cityId > 0 && city != cityId) continue;
            CityRec c = s.cityById.get(city);
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonArray st = el.getAsJsonArray();
                String street = st.get(0).getAsString();
                String ns = ShopState.norm(street);
                boolean ok = true;
                for (String w : words.split("\\s+")) {
                    if (w.length() < 2 || w.matches("ул|пр-т|пр|проспект|улица|ш|г|москва")) continue;
                    ok &= ns.contains(w);
                }
                if (!ok || words.isEmpty()) continue;
                AddressRec ad = new AddressRec();
                ad.id = 0;
                ad.city_id = city;
                ad.street = street;
                ad.house = house;
                ad.lat = st.get(1).getAsDouble();
                ad.lon = st.get(2).getAsDouble();
                ad.value = "г. " + (c == null ? "" : c.name) + ", " + street + (house.isEmpty() ? "" : ", д. " + house);
                a.add(addressJson(ad, "suggest"));
                if (a.size() >= 10) return ok(a);
            }
        }
        return ok(a);
    }

    // ================================================================ stocks (promotions)

    JsonElement getStock(Req r) {
        StockRec st = s.stockById.get(r.integer("action_id", 0));
        if (st == null) throw err(140001, "Акция не найдена");
        return ok(stockJson(st));
    }

    JsonObject stockList(List<StockRec> list) {
        JsonArray items = new JsonArray();
        Set<Integer> cats = new LinkedHashSet<>();
        for (StockRec st : list) {
            items.add(stockJson(st));
            cats.addAll(st.cat_ids);
        }
        JsonArray ca = new JsonArray();
        for (Integer id : cats) if (s.catById.containsKey(id)) ca.add(catalogJson(s.catById.get(id), 0));
        JsonObject data = new JsonObject();
        data.addProperty("all_count", list.size());
        data.add("items", items);
        data.add("categories", ca);
        return data;
    }

    JsonElement getStockList(Req r) {
        int catId = r.integer("cat_id", 0);
        List<StockRec> list = new ArrayList<>();
        CatRec top = s.topOf(s.catById.get(catId));
        for (StockRec st : s.seed.stocks) {
            if (catId <= 0 || st.cat_ids.contains(catId) || (top != null && st.cat_ids.contains(top.id))) list.add(st);
        }
        return ok(stockList(list));
    }

    JsonElement getAllStocks(Req r) {
        return ok(stockList(s.seed.stocks));
    }

    // ================================================================ basket

    JsonElement getBasket(Req r) {
        return ok(basketDataJson(basket(r)));
    }

    /** The basket of basket_token; a new one (owned by the client, if any) when none or an unknown one is given. */
    Basket basketForAdding(Req r) {
        Basket b = s.baskets.get(r.str("basket_token"));
        UserRec u = optionalUser(r);
        if (b == null) {
            if (u != null && s.baskets.containsKey(u.basketToken != null ? u.basketToken : "")) {
                b = s.baskets.get(u.basketToken);
            } else {
                b = s.newBasket(u == null ? null : u.id);
                if (u != null) u.basketToken = b.token;
            }
        }
        if (b.ownerId == null && u != null) b.ownerId = u.id;
        int cityId = r.integer("city_id", 0);
        if (cityId > 0 && b.cityId <= 0 && s.cityById.containsKey(cityId)) b.cityId = cityId;
        return b;
    }

    void addLine(Basket b, OfferRec o, int count) {
        if (count <= 0) throw err(110004, "Некорректное количество товара");
        int now = b.lines.getOrDefault(o.id, 0);
        if (now + count > 99) throw err(110003, "Можно заказать не более 99 штук одного товара");
        b.lines.put(o.id, now + count);
    }

    JsonElement basketAddProduct(Req r) {
        OfferRec o = offer(r.integer("offer_id", 0));
        int count = r.has("count") ? r.integer("count", 1) : 1;
        Basket b = basketForAdding(r);
        addLine(b, o, count);
        JsonObject data = new JsonObject();
        data.addProperty("basket_token", b.token);
        data.addProperty("offers_count", s.totals(b).count);
        data.addProperty("status", "ok");
        return ok(data);
    }

    /** offers[<offer id>] (or offers_info[<offer id>]) = count, all added in one go. */
    Map<Integer, Integer> offersMap(Req r) {
        Map<Integer, Integer> m = new LinkedHashMap<>();
        for (String base : new String[]{"offers", "offers_info"}) {
            for (Map.Entry<String, String> e : r.indexed(base).entrySet()) {
                List<Integer> id = ints(List.of(e.getKey().replace("]", "").replace("[", "")));
                List<Integer> count = ints(List.of(e.getValue()));
                if (id.isEmpty()) throw err(100002, "Товар не найден");
                offer(id.get(0));
                m.put(id.get(0), count.isEmpty() ? -1 : count.get(0));
            }
        }
        return m;
    }

    JsonElement basketAddProductsList(Req r) {
        Map<Integer, Integer> add = offersMap(r);
        if (add.isEmpty()) throw err(100002, "Товар не найден");
        Basket b = basketForAdding(r);
        for (Map.Entry<Integer, Integer> e : add.entrySet()) addLine(b, s.offerById.get(e.getKey()), e.getValue());
        JsonObject data = new JsonObject();
        data.addProperty("basket_token", b.token);
        data.addProperty("offers_count", s.totals(b).count);
        data.add("offers", linesJson(b, new ArrayList<>(add.keySet())));
        return ok(data);
    }

    JsonElement basketRemoveProduct(Req r) {
        Basket b = basket(r);
        int id = r.integer("offer_id", 0);
        if (b.lines.remove(id) == null) throw err(110002, "Товара нет в корзине");
        return okStatus();
    }

    JsonElement updateBasket(Req r) {
        Basket b = basket(r);
        Map<Integer, Integer> set = offersMap(r);
        for (Map.Entry<Integer, Integer> e : set.entrySet()) {
            if (e.getValue() < 0 || e.getValue() > 99) throw err(110004, "Некорректное количество товара");
        }
        for (Map.Entry<Integer, Integer> e : set.entrySet()) {
            if (e.getValue() == 0) b.lines.remove(e.getKey());
            else b.lines.put(e.getKey(), e.getValue());
        }
        return okStatus();
    }

    JsonElement clearBasket(Req r) {
        Basket b = basket(r);
        b.lines.clear();
        b.promos.clear();
        b.writeOff = 0;
        return okStatus();
    }

    JsonElement mergeBaskets(Req r) {
        UserRec u = user(r);
        Basket target = s.baskets.get(r.str("new_basket_token"));
        if (target == null) {
            target = s.basketOf(u);
        }
        if (target.ownerId == null) target.ownerId = u.id;
        u.basketToken = target.token;
        Basket current = s.baskets.get(r.str("current_basket_token"));
        if (current != null && current != target) {
            for (Map.Entry<Integer, Integer> e : current.lines.entrySet()) {
                target.lines.merge(e.getKey(), e.getValue(), (a, b) -> Math.min(99, a + b));
            }
            for (String p : current.promos) if (!target.promos.contains(p)) target.promos.add(p);
            if (target.cityId <= 0) target.cityId = current.cityId;
            if (target.card == null && current.card != null) {
                target.card = current.card;
                target.cardConfirmed = u.cards.contains(current.card);
            }
            s.baskets.remove(current.token);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result_basket_token", target.token);
        data.addProperty("status", "ok");
        return ok(data);
    }

    JsonElement addPromocode(Req r) {
        Basket b = basket(r);
        PromoRec p = s.promo(r.str("promocode"));
        if (p == null) throw err(110010, "Промокод не найден");
        if (s.totals(b).itemsSum < p.min_sum) throw err(110011, "Промокод действует для заказов от " + p.min_sum + " ₽");
        if (!b.promos.contains(p.code)) b.promos.add(p.code);
        return okStatus();
    }

    JsonElement deletePromocode(Req r) {
        Basket b = basket(r);
        String code = r.str("promocode").trim();
        if (!b.promos.removeIf(x -> x.equalsIgnoreCase(code))) throw err(110012, "Этот промокод не применен к корзине");
        return okStatus();
    }

    JsonElement basketAddBonusCard(Req r) {
        Basket b = basket(r);
        String number = r.str("card_number").replaceAll("\\s", "");
        CardRec card = s.cards.get(number);
        if (card == null) throw err(220015, "Бонусная карта не найдена");
        UserRec u = optionalUser(r);
        b.card = card.number;
        b.cardConfirmed = u != null && u.cards.contains(card.number);
        b.writeOff = 0;
        return okStatus();
    }

    static void requireCard(Basket b) {
        if (b.card == null) throw err(220017, "К корзине не привязана бонусная карта");
    }

    JsonElement basketRemoveBonusCard(Req r) {
        Basket b = basket(r);
        requireCard(b);
        b.card = null;
        b.cardConfirmed = false;
        b.writeOff = 0;
        return okStatus();
    }

    JsonElement confirmBonusCard(Req r) {
        Basket b = basket(r);
        UserRec u = user(r);
        requireCard(b);
        if (!u.cards.contains(b.card)) throw err(220016, "Карта не принадлежит пользователю");
        b.cardConfirmed = true;
        return okStatus();
    }

    JsonElement setBonusToWriteOff(Req r) {
        Basket b = basket(r);
        requireCard(b);
        if (!b.cardConfirmed) throw err(220018, "Подтвердите бонусную карту кодом из СМС");
        int n;
        try {
            n = (int) Math.floor(Double.parseDouble(r.str("number_of_bonuses_to_write_off").replace(',', '.')));
        } catch (NumberFormatException e) {
            throw err(220019, "Некорректное количество бонусов");
        }
        int max = s.totals(b).writeOffAvailable;
        if (n < 0) throw err(220019, "Некорректное количество бонусов");
        if (n > max) throw err(220019, "Можно списать не более " + max + " бонусов");
        b.writeOff = n;
        return okStatus();
    }

    // ================================================================ checkout

    JsonElement setBasketParams(Req r) {
        Basket b = basket(r);
        if (r.has("city_id")) {
            int cityId = r.integer("city_id", 0);
            if (cityId > 0) {
                city(cityId);
                if (cityId != b.cityId) {
                    b.cityId = cityId;
                    if (!r.has("delivery_type")) { b.deliveryType = 0; b.storeId = 0; b.pvzId = null; }
                }
            }
        }
        CityRec c = s.cityById.get(s.cityOf(b));
        if (r.has("delivery_type")) {
            int type = r.integer("delivery_type", 0);
            if (type < 2 || type > 6) throw err(110006, "Неизвестный способ получения");
            if ((type == 2 || type == 6) && !c.delivery) throw err(110007, "Доставка в город " + c.name + " недоступна");
            if (type == 6 && !c.express) throw err(110007, "Экспресс-доставка в городе " + c.name + " недоступна");
            int storeId = 0;
            String pvzId = null;
            if (type == 3 || type == 5) {
                storeId = r.integer("store_id", 0);
                StoreRec st = s.storeById.get(storeId);
                if (storeId > 0 && (st == null || st.city_id != c.id)) throw err(110008, "Магазин не найден в выбранном городе");
            }
            if (type == 4) {
                pvzId = r.get("pvz_id");
                PvzRec p = s.pvz(pvzId);
                if (pvzId != null && !pvzId.isEmpty() && (p == null || p.city_id != c.id)) throw err(110009, "Пункт выдачи не найден");
            }
            String addressValue = null;
            if (type == 2 || type == 6) {
                int addressId = r.integer("address_id", 0);
                if (addressId > 0) {
                    AddressRec a = ownerAddress(b, addressId);
                    if (a == null) throw err(1000030, "Адрес не найден");
                    addressValue = a.value;
                }
                if (!r.str("address_value").isEmpty()) addressValue = r.str("address_value");
            }
            b.deliveryType = type;
            b.storeId = storeId;
            b.pvzId = pvzId;
            b.addressValue = addressValue;
        }
        if (r.has("payment_type")) {
            String pt = r.str("payment_type");
            if (!pt.equals("cash") && !pt.equals("card")) throw err(110013, "Неизвестный способ оплаты");
            b.paymentType = pt;
        }
        if (r.has("client_email")) {
            if (!ShopState.isEmail(r.str("client_email"))) throw err(110014, "Некорректный e-mail");
            b.email = r.str("client_email");
        }
        if (r.has("client_phone")) {
            if (ShopState.phone(r.str("client_phone")).isEmpty()) throw err(110015, "Некорректный номер телефона");
            b.phone = ShopState.phone(r.str("client_phone"));
        }
        if (r.has("client_name")) b.name = r.str("client_name");
        if (r.has("comment")) b.comment = r.str("comment");
        return okStatus();
    }

    AddressRec ownerAddress(Basket b, int addressId) {
        UserRec u = b.ownerId == null ? null : s.users.get(b.ownerId);
        if (u == null) return null;
        for (AddressRec a : u.addresses) if (a.id == addressId) return a;
        return null;
    }

    JsonElement getBasketDeliveryInfo(Req r) {
        Basket b = basket(r);
        int cityId = s.cityOf(b);
        CityRec c = s.cityById.get(cityId);
        Totals t = s.totals(b);
        boolean deliverable = !t.available.isEmpty(), inStores = false;
        for (Integer id : t.available) {
            OfferRec o = s.offerById.get(id);
            deliverable &= s.deliverable(o.product, cityId);
            inStores |= s.cityRemains(o, cityId) > 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("delivery", deliverable);
        data.addProperty("expressdelivery", deliverable && c != null && c.express);
        data.addProperty("stock", inStores);
        data.addProperty("pvz", deliverable && !s.pvzOf(cityId).isEmpty());
        return ok(data);
    }

    JsonElement getBasketPaymentMethods(Req r) {
        Basket b = basket(r);
        JsonArray a = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("payment_type", "card");
        card.addProperty("available", true);
        card.addProperty("pay_with_bonuses", true);
        a.add(card);
        JsonObject cash = new JsonObject();
        cash.addProperty("payment_type", "cash");
        cash.addProperty("available", b.deliveryType != 4);
        cash.addProperty("pay_with_bonuses", true);
        a.add(cash);
        return ok(a);
    }

    JsonElement getResultBasket(Req r) {
        return ok(resultBasketJson(basket(r)));
    }

    Payment newPayment(String orderId, String basketToken) {
        Payment p = new Payment();
        p.id = "pay-" + (s.nextPaymentNo++);
        p.orderId = orderId;
        p.basketToken = basketToken;
        s.payments.put(p.id, p);
        return p;
    }

    /** Where the app would send the buyer to pay; this server does not serve the page. */
    String paymentPage(Payment p) {
        return s.baseUrl + "payment/" + p.id;
    }

    JsonObject paymentJson(Payment p) {
        JsonObject j = new JsonObject();
        j.addProperty("payment_id", p.id);
        j.addProperty("status", p.paid ? "paid" : "unpaid");
        j.addProperty("paid", p.paid);
        j.addProperty("general_status", p.paid ? "success" : "waiting");
        j.addProperty("payment_page", paymentPage(p));
        return j;
    }

    /** create_order's and create_instant_order's answer. */
    JsonObject orderCreated(Order o, Payment payment, JsonArray unordered) {
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Integer.parseInt(o.id));
        data.addProperty("paid", false);
        data.addProperty("status", "created");
        if (payment != null) {
            data.addProperty("payment_id", payment.id);
            data.addProperty("payment_page", paymentPage(payment));
        } else {
            data.add("payment_id", JsonNull.INSTANCE);
            data.addProperty("payment_page", "");
        }
        data.add("unordered_offers", unordered);
        return ok(data);
    }

    Order newOrder(Integer ownerId) {
        Order o = new Order();
        o.ownerId = ownerId;
        o.created = s.now();
        o.status = "created";
        return o;
    }

    void checkDelivery(Order o) {
        switch (o.deliveryType) {
            case 2:
            case 6:
                if (o.address == null || o.address.isEmpty()) throw err(110020, "Не указан адрес доставки");
                break;
            case 3:
            case 5: {
                StoreRec st = s.storeById.get(o.storeId);
                if (st == null || st.city_id != o.cityId) throw err(110008, "Не выбран магазин");
                break;
            }
            case 4: {
                PvzRec p = s.pvz(o.pvzId);
                if (p == null || p.city_id != o.cityId) throw err(110009, "Не выбран пункт выдачи");
                break;
            }
            default:
                throw err(110018, "Не выбран способ получения");
        }
    }

    void rememberAddress(Order o) {
        UserRec u = o.ownerId == null ? null : s.users.get(o.ownerId);
        if (u == null || (o.deliveryType != 2 && o.deliveryType != 6) || o.address == null) return;
        for (AddressRec a : u.addresses) if (a.value.equalsIgnoreCase(o.address)) return;
        AddressRec a = new AddressRec();
        a.id = s.nextAddressId++;
        a.city_id = o.cityId;
        a.value = o.address;
        String[] parts = o.address.split(",");
        a.street = parts.length > 1 ? parts[1].trim() : o.address;
        a.house = parts.length > 2 ? parts[2].replaceAll("[^0-9а-яА-Я/]", "") : "";
        CityRec c = s.cityById.get(o.cityId);
        a.lat = c == null ? 0 : c.lat;
        a.lon = c == null ? 0 : c.lon;
        u.addresses.add(a);
    }

    JsonElement createOrder(Req r) {
        Basket b = basket(r);
        Totals t = s.totals(b);
        if (t.available.isEmpty()) throw err(110017, "В корзине нет товаров, доступных для заказа");
        if (b.deliveryType == 0) throw err(110018, "Не выбран способ получения");
        if (b.name == null || b.name.trim().isEmpty() || b.phone == null || b.phone.isEmpty()) {
            throw err(110019, "Не указаны контактные данные");
        }
        UserRec owner = b.ownerId == null ? s.userByEmail(b.email) : s.users.get(b.ownerId);
        Order o = newOrder(owner == null ? null : owner.id);
        o.deliveryType = b.deliveryType;
        o.cityId = s.cityOf(b);
        o.storeId = b.storeId;
        o.pvzId = b.pvzId;
        o.address = b.addressValue;
        o.name = b.name;
        o.phone = b.phone;
        o.email = b.email == null ? "" : b.email;
        checkDelivery(o);
        o.id = String.valueOf(s.nextOrderNo++);
        String mobileToken = r.str("mobile_payment_token");
        o.paymentType = b.paymentType != null ? b.paymentType : mobileToken.isEmpty() ? "cash" : "card";
        for (Integer id : t.available) o.add(s.offerById.get(id), b.lines.get(id));
        o.discount = t.promoDiscount;
        o.deliveryPrice = t.deliveryPrice;
        o.bonuses = t.writeOff;
        o.card = b.card;
        o.deliveryDate = t.deliveryDate.isEmpty() ? o.created : ShopState.parseDmy(t.deliveryDate);
        Payment payment = "card".equals(o.paymentType) ? newPayment(o.id, b.token) : null;
        CardRec card = o.card == null ? null : s.cards.get(o.card);
        if (card != null) {
            String date = java.time.LocalDate.now(ShopState.ZONE).toString();
            if (o.bonuses > 0) {
                card.active_balance -= o.bonuses;
                card.spent_credits += o.bonuses;
                card.operations.add(op(date, 2, o.bonuses, "Списание при оплате заказа №" + o.id, o.id));
            }
            double earned = Math.floor(o.total() * 0.05);
            o.earned = earned;
            if (earned > 0) {
                card.acquired_credits += earned;
                card.status_balance += o.total();
                CardOpRec in = op(date, 1, earned, "Начисление за заказ №" + o.id, o.id);
                in.active_date = java.time.LocalDate.now(ShopState.ZONE).plusDays(14).toString();
                card.operations.add(in);
            }
        }
        s.orders.put(o.id, o);
        rememberAddress(o);
        for (Integer id : t.available) b.lines.remove(id);
        b.promos.clear();
        b.writeOff = 0;
        b.deliveryType = 0;
        b.storeId = 0;
        b.pvzId = null;
        b.addressValue = null;
        return orderCreated(o, payment, linesJson(b, t.unavailable));
    }

    static CardOpRec op(String date, int type, double credits, String reason, String number) {
        CardOpRec c = new CardOpRec();
        c.date = date;
        c.type = type;
        c.credits = credits;
        c.reason = reason;
        c.number = number;
        return c;
    }

    JsonElement createInstantOrder(Req r) {
        Map<Integer, Integer> offers = offersMap(r);
        if (offers.isEmpty()) throw err(110017, "Не выбран товар");
        String name = r.str("client_name").trim(), email = r.str("client_email").trim();
        String phone = ShopState.phone(r.str("client_phone"));
        if (name.isEmpty() || phone.isEmpty()) throw err(110019, "Не указаны контактные данные");
        if (!email.isEmpty() && !ShopState.isEmail(email)) throw err(110014, "Некорректный e-mail");
        UserRec owner = optionalUser(r);
        if (owner == null && !email.isEmpty()) owner = s.userByEmail(email);
        Order o = newOrder(owner == null ? null : owner.id);
        o.deliveryType = r.integer("delivery_type", 0);
        int cityId = r.integer("city_id", 0);
        StoreRec shop = s.storeById.get(r.integer("shop_id", 0));
        if (cityId <= 0 && shop != null) cityId = shop.city_id;
        if (cityId <= 0) cityId = s.seed.cities.get(0).id;
        CityRec c = city(cityId);
        if ((o.deliveryType == 2 || o.deliveryType == 6) && !c.delivery) throw err(110007, "Доставка в город " + c.name + " недоступна");
        o.cityId = cityId;
        o.storeId = shop == null ? 0 : shop.id;
        o.pvzId = r.get("pvz_id");
        o.address = r.str("address_value");
        if (o.address.isEmpty() && r.integer("address_id", 0) > 0 && owner != null) {
            for (AddressRec a : owner.addresses) if (a.id == r.integer("address_id", 0)) o.address = a.value;
        }
        checkDelivery(o);
        o.name = name;
        o.phone = phone;
        o.email = email;
        o.paymentType = "cash";
        for (Map.Entry<Integer, Integer> e : offers.entrySet()) o.add(s.offerById.get(e.getKey()), e.getValue() <= 0 ? 1 : e.getValue());
        if (o.deliveryType == 2 || o.deliveryType == 6) o.deliveryPrice = s.courierCost(c, o.itemsSum) + (o.deliveryType == 6 ? 300 : 0);
        if (o.deliveryType == 4) {
            PvzRec p = s.pvz(o.pvzId);
            o.deliveryPrice = o.itemsSum >= 3000 ? 0 : p.cost;
        }
        o.deliveryDate = s.startOfDayAfter(o.deliveryType == 3 ? 0 : 2);
        o.id = String.valueOf(s.nextOrderNo++);
        s.orders.put(o.id, o);
        rememberAddress(o);
        return orderCreated(o, null, new JsonArray());
    }

    JsonElement registerPayment(Req r) {
        Basket b = basket(r);
        Payment found = null;
        for (Payment p : s.payments.values()) {
            if (b.token.equals(p.basketToken) && !p.paid) found = p;
        }
        if (found == null) {
            if (s.totals(b).available.isEmpty()) throw err(110017, "В корзине нет товаров, доступных для заказа");
            found = newPayment(null, b.token);
        }
        return ok(paymentJson(found));
    }

    JsonElement checkPayment(Req r) {
        Payment p = s.payments.get(r.str("payment_id"));
        if (p == null) throw err(130001, "Платеж не найден");
        return ok(paymentJson(p));
    }

    Order ownOrder(Req r) {
        UserRec u = user(r);
        Order o = s.orders.get(r.str("order_id"));
        if (o == null || o.ownerId == null || o.ownerId != u.id) throw err(120004, "Заказ не найден");
        return o;
    }

    JsonElement getOrderDetails(Req r) {
        return ok(orderJson(ownOrder(r), true));
    }

    JsonElement cancelOrder(Req r) {
        Order o = ownOrder(r);
        if (!"created".equals(o.status)) throw err(120005, "Этот заказ уже нельзя отменить");
        o.status = "canceled";
        CardRec card = o.card == null ? null : s.cards.get(o.card);
        if (card != null && o.bonuses > 0) {
            card.active_balance += o.bonuses;
            card.spent_credits -= o.bonuses;
            card.operations.add(op(java.time.LocalDate.now(ShopState.ZONE).toString(), 1, o.bonuses,
                    "Возврат бонусов за отмененный заказ №" + o.id, o.id));
        }
        if (card != null && o.earned > 0) {
            card.acquired_credits -= o.earned;
            card.status_balance = Math.max(0, card.status_balance - o.total());
            card.operations.add(op(java.time.LocalDate.now(ShopState.ZONE).toString(), 2, o.earned,
                    "Отмена начисления за заказ №" + o.id, o.id));
        }
        return okStatus();
    }

    JsonElement getUserOrders(Req r) {
        UserRec u = user(r);
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) if (o.ownerId != null && o.ownerId == u.id) list.add(o);
        list.sort(Comparator.comparingLong((Order o) -> o.created).reversed().thenComparing(o -> o.id, Comparator.reverseOrder()));
        JsonArray a = new JsonArray();
        for (Order o : page(r, list)) a.add(orderJson(o, true));
        JsonObject data = new JsonObject();
        data.addProperty("all_count", list.size());
        data.add("orders", a);
        return ok(data);
    }

    JsonElement checkOrderStatus(Req r) {
        Order o = s.orders.get(r.str("order_id").trim());
        String phone = ShopState.phone(r.str("phone_number"));
        if (o == null || phone.isEmpty() || !phone.equals(ShopState.phone(o.phone))) throw err(120004, "Заказ не найден");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Long.parseLong(o.id));
        data.addProperty("order_datetime", o.created);
        data.addProperty("payment_status", o.paid ? "Оплачен" : "Не оплачен");
        data.addProperty("total_amount", Math.round(o.total()));
        data.addProperty("delivery_date", o.deliveryDate);
        data.addProperty("status_title", statusTitle(o.status));
        data.addProperty("delivery_type_title", deliveryTypeName(o.deliveryType));
        return ok(data);
    }

    // ================================================================ favourites

    JsonElement addFavorite(Req r) {
        UserRec u = user(r);
        OfferRec o = offer(r.integer("offer_id", 0));
        if (!u.favorites.contains(o.id)) u.favorites.add(o.id);
        return okStatus();
    }

    JsonElement deleteFavorite(Req r) {
        UserRec u = user(r);
        int id = r.integer("offer_id", 0);
        boolean removed = u.favorites.remove(Integer.valueOf(id));
        if (!removed) {
            // The app may send another offer of the same product.
            OfferRec o = s.offerById.get(id);
            if (o != null) for (OfferRec x : o.product.offers) removed |= u.favorites.remove(Integer.valueOf(x.id));
        }
        if (!removed) throw err(100030, "Товара нет в избранном");
        return okStatus();
    }

    /** Errors keep a data object: the favourites screen reads the login-required code only then. */
    JsonElement getFavorites(Req r) {
        UserRec u;
        try {
            u = user(r);
        } catch (ShopError e) {
            return error(e, new JsonObject());
        }
        JsonArray a = new JsonArray();
        for (int i = u.favorites.size() - 1; i >= 0; i--) {
            OfferRec o = s.offerById.get(u.favorites.get(i));
            if (o == null) continue;
            JsonObject pj = productJson(o.product, 0, u, false);
            pj.addProperty("offer_id", o.id);
            pj.addProperty("size_name", o.size);
            a.add(pj);
        }
        JsonObject data = new JsonObject();
        data.addProperty("all_count", a.size());
        data.add("favorites", a);
        return ok(data);
    }

    // ================================================================ bonus cards

    JsonElement getBonusCardsInfo(Req r) {
        UserRec u = user(r);
        JsonArray a = new JsonArray();
        double status = 0, active = 0;
        for (String n : u.cards) {
            CardRec c = s.cards.get(n);
            if (c == null) continue;
            a.add(cardJson(c));
            status += c.status_balance;
            active += c.active_balance;
        }
        JsonObject data = new JsonObject();
        data.add("cards", a);
        data.addProperty("general_status", a.size() == 0 ? "" : s.levelOf(status));
        data.addProperty("general_status_balance", (int) status);
        data.addProperty("general_active_balance", (int) active);
        JsonArray levels = new JsonArray();
        for (LevelRec l : s.seed.status_levels) {
            JsonObject lj = new JsonObject();
            lj.addProperty("level_name", l.level_name);
            lj.addProperty("min", l.min);
            lj.addProperty("max", l.max);
            levels.add(lj);
        }
        data.add("status_levels", levels);
        data.addProperty("credits_to_next_status", s.creditsToNext(status));
        return ok(data);
    }

    JsonElement getBonusCardsOperations(Req r) {
        UserRec u = user(r);
        JsonArray a = new JsonArray();
        for (String n : u.cards) {
            CardRec c = s.cards.get(n);
            if (c == null) continue;
            JsonArray ops = new JsonArray();
            for (int i = c.operations.size() - 1; i >= 0; i--) {
                CardOpRec op = c.operations.get(i);
                JsonObject oj = new JsonObject();
                oj.addProperty("date", ShopState.epoch(op.date));
                oj.addProperty("operation_type", op.type);
                oj.addProperty("decrement_date", 0);
                oj.addProperty("active_date", op.active_date == null ? 0 : ShopState.epoch(op.active_date));
                oj.addProperty("card", c.number);
                oj.addProperty("credits", op.credits);
                oj.addProperty("reason", op.reason);
                oj.addProperty("operation_number", op.number);
                ops.add(oj);
            }
            JsonObject j = new JsonObject();
            j.addProperty("operations_count", ops.size());
            j.addProperty("card", asLong(c.number));
            j.add("operations", ops);
            j.addProperty("decrement_credits", 0);
            j.addProperty("fist_decrement_date", 0);
            a.add(j);
        }
        return ok(a);
    }

    static boolean validCardNumber(String n) {
        return n.matches("\\d{8,16}");
    }

    /** Answers the bare CardConfirmCodeResponse: sends a new confirmation code to phone for card "code". */
    JsonElement cardSendConfirmCode(Req r) {
        String phone = ShopState.phone(r.str("phone"));
        JsonObject o = new JsonObject();
        o.add("card_activated", JsonNull.INSTANCE);
        if (phone.isEmpty() || !validCardNumber(r.str("code").replaceAll("\\s", ""))) return o;
        sendCode("bonus_card_activate", phone, phone);
        return o;
    }

    /** Errors keep a data object ({"card_activated": null}): the confirm screen reads the error only then. */
    JsonElement activateBonusCardByPhone(Req r) {
        try {
            return activateBonusCard(r);
        } catch (ShopError e) {
            JsonObject data = new JsonObject();
            data.add("card_activated", JsonNull.INSTANCE);
            return error(e, data);
        }
    }

    JsonElement activateBonusCard(Req r) {
        String number = r.str("card_code").replaceAll("\\s", "");
        String phone = ShopState.phone(r.str("phone_number"));
        if (!validCardNumber(number)) throw err(220011, "Некорректный номер карты");
        if (phone.isEmpty()) throw err(110015, "Некорректный номер телефона");
        String key = "bonus_card_activate|" + phone;
        String code = s.smsCodes.get(key);
        if (code == null || !code.equals(r.str("confirmation_code").trim())) throw err(220012, "Некорректный код подтверждения");
        UserRec u = null;
        if (!r.str("client_token").isEmpty()) u = user(r);
        Integer owner = s.cardOwner.get(number);
        if (owner != null && (u == null || owner != u.id)) throw err(220013, "Карта уже привязана к другому пользователю");
        s.smsCodes.remove(key);
        CardRec c = s.cards.get(number);
        if (c == null) {
            c = new CardRec();
            c.number = number;
            c.bonus_expire = "";
            c.card_expire = java.time.LocalDate.now(ShopState.ZONE).plusYears(5).toString();
            s.cards.put(number, c);
        }
        c.phone = phone;
        if (u != null && !u.cards.contains(number)) {
            u.cards.add(number);
            s.cardOwner.put(number, u.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("card_activated", number);
        return ok(data);
    }

    JsonElement getBonusCardActivationLink(Req r) {
        String email = r.str("client_email").trim();
        String number = r.str("card_code").replaceAll("\\s", "");
        if (!ShopState.isEmail(email)) throw err(220014, "Некорректный e-mail");
        if (!validCardNumber(number)) throw err(220011, "Некорректный номер карты");
        if (s.cardOwner.containsKey(number)) throw err(220013, "Карта уже привязана к другому пользователю");
        s.send("email", email, "Здравствуйте, " + r.str("client_name") + "! Для активации карты " + number
                + " перейдите по ссылке: https://shop.example/card/activate/" + s.randomToken());
        return okStatus();
    }

    JsonElement removeBonusCard(Req r) {
        UserRec u = user(r);
        String number = r.str("card_number").replaceAll("\\s", "");
        if (!u.cards.remove(number)) throw err(220015, "Бонусная карта не найдена");
        s.cardOwner.remove(number);
        return okStatus();
    }

    // ================================================================ users

    /** auth_user: {"data":{client_id, client_token, basket_token}} or {"error_code", "error_message"}. */
    JsonElement authUser(Req r) {
        String login = r.str("email").trim();
        UserRec u = login.contains("@") ? s.userByEmail(login) : s.userByPhone(login);
        if (u == null || !r.str("password").equals(u.password)) {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", 1000010);
            o.addProperty("error_message", "Неверный e-mail или пароль");
            return o;
        }
        String token = s.issueToken(u);
        JsonObject data = new JsonObject();
        data.addProperty("client_id", u.id);
        data.addProperty("client_token", token);
        data.addProperty("basket_token", s.basketOf(u).token);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", 0);
        o.add("data", data);
        return o;
    }

    /** get_user_info: {"error_code":0,"data":User}, or {"error_code", "error"} (no data) on failure. */
    JsonElement getUserInfo(Req r) {
        JsonObject o = new JsonObject();
        UserRec u;
        try {
            u = user(r);
        } catch (ShopError e) {
            o.addProperty("error_code", e.code);
            o.addProperty("error", e.getMessage());
            return o;
        }
        o.addProperty("error_code", 0);
        o.add("data", userJson(u));
        return o;
    }

    static void checkName(String name) {
        if (name == null || !name.trim().matches("[\\p{L}][\\p{L} '\\-]{0,49}")) throw err(1000015, "Некорректное имя");
    }

    static void checkBirthdate(String d) {
        if (d == null || d.isEmpty()) return;
        java.time.LocalDate date = ShopState.dmyDate(d);
        if (date == null || date.isAfter(java.time.LocalDate.now(ShopState.ZONE)) || date.getYear() < 1900) {
            throw err(1000016, "Некорректная дата рождения (дд.мм.гггг)");
        }
    }

    JsonElement registerUser(Req r) {
        String name = r.str("client_name").trim(), email = r.str("email").trim();
        String phone = ShopState.phone(r.str("phone"));
        checkName(name);
        if (!ShopState.isEmail(email)) throw err(1000017, "Некорректный e-mail");
        if (phone.isEmpty()) throw err(1000018, "Некорректный номер телефона");
        if (s.userByEmail(email) != null) throw err(10000102, "Пользователь с таким e-mail уже зарегистрирован");
        if (s.userByPhone(phone) != null) throw err(10000103, "Пользователь с таким телефоном уже зарегистрирован");
        String verified = s.verifiedPhones.get(r.str("phone_verified_token"));
        if (verified == null || !verified.equals("user_registration|" + phone)) {
            throw err(1000081, "Подтвердите номер телефона кодом из СМС");
        }
        s.verifiedPhones.remove(r.str("phone_verified_token"));
        UserRec u = new UserRec();
        u.id = s.nextUserId++;
        u.email = email;
        u.name = name;
        u.surname = "";
        u.patronymic = "";
        u.phone = phone;
        u.additional_phone = "";
        u.gender = "";
        u.birthdate = "";
        u.family_status = "";
        u.password = r.str("password").isEmpty() ? s.randomDigits(8) : r.str("password");
        s.users.put(u.id, u);
        s.send("email", email, "Вы зарегистрированы в магазине. Ваш пароль: " + u.password);
        JsonObject data = new JsonObject();
        data.addProperty("client_id", u.id);
        data.addProperty("status", "ok");
        return ok(data);
    }

    JsonElement updateUserInfo(Req r) {
        UserRec u = user(r);
        if (r.has("client_name")) checkName(r.str("client_name"));
        if (r.has("birthdate")) checkBirthdate(r.str("birthdate"));
        if (r.has("gender") && !r.str("gender").matches("|male|female")) throw err(1000019, "Некорректный пол");
        if (r.has("family_status_code") && !r.str("family_status_code").matches("|SINGLE|MARRIED")) {
            throw err(1000021, "Некорректное семейное положение");
        }
        if (r.has("client_name")) u.name = r.str("client_name").trim();
        if (r.has("client_surname")) u.surname = r.str("client_surname").trim();
        if (r.has("client_patronymic")) u.patronymic = r.str("client_patronymic").trim();
        if (r.has("birthdate")) u.birthdate = r.str("birthdate");
        if (r.has("gender")) u.gender = r.str("gender");
        if (r.has("family_status_code")) u.family_status = r.str("family_status_code");
        if (r.has("additional_phone")) u.additional_phone = ShopState.phone(r.str("additional_phone"));
        return okStatus();
    }

    JsonElement updateUserPhone(Req r) {
        UserRec u = user(r);
        // The app sends the new phone with the SMS code sent to it for change_phone_number.
        String phone = ShopState.phone(r.str("new_phone"));
        if (phone.isEmpty()) throw err(1000018, "Некорректный номер телефона");
        String code = s.smsCodes.get("change_phone_number|" + phone);
        if (code == null || !code.equals(r.str("sms_code").trim())) throw err(1000080, "Неверный код из СМС");
        UserRec other = s.userByPhone(phone);
        if (other != null && other != u) throw err(10000103, "Пользователь с таким телефоном уже зарегистрирован");
        s.smsCodes.remove("change_phone_number|" + phone);
        u.phone = phone;
        return okStatus();
    }

    JsonElement changePassword(Req r) {
        UserRec u = user(r);
        if (!r.str("old_password").equals(u.password)) throw err(1000093, "Неверный текущий пароль");
        if (r.str("new_password").length() < 6) throw err(1000094, "Пароль должен содержать не менее 6 символов");
        u.password = r.str("new_password");
        return okStatus();
    }

    JsonElement requestPasswordReset(Req r) {
        UserRec u = s.userByEmail(r.str("email"));
        if (u == null) throw err(1000043, "Пользователь с указанной почтой не найден");
        // As the app tells the user (forgot_password_text): a new password comes by SMS.
        u.password = s.randomDigits(8);
        s.send("sms", ShopState.phone(u.phone), "Ваш новый пароль: " + u.password);
        return okStatus();
    }

    JsonElement getUserChildren(Req r) {
        UserRec u = user(r);
        JsonArray a = new JsonArray();
        for (ChildRec c : u.children) a.add(childJson(c));
        return ok(a);
    }

    ChildRec child(UserRec u, Req r) {
        int id = r.integer("child_id", 0);
        for (ChildRec c : u.children) if (c.id == id) return c;
        throw err(1000020, "Ребенок не найден");
    }

    void checkChild(Req r, boolean required) {
        if (required || r.has("child_name")) checkName(r.str("child_name"));
        if (r.has("gender") && !r.str("gender").matches("|male|female")) throw err(1000019, "Некорректный пол");
        if (r.has("birthdate")) checkBirthdate(r.str("birthdate"));
    }

    JsonElement addUserChild(Req r) {
        UserRec u = user(r);
        checkChild(r, true);
        ChildRec c = new ChildRec();
        c.id = s.nextChildId++;
        c.name = r.str("child_name").trim();
        c.gender = r.str("gender");
        c.birthdate = r.str("birthdate");
        u.children.add(c);
        JsonObject data = childJson(c);
        data.addProperty("status", "ok");
        return ok(data);
    }

    JsonElement updateUserChildInfo(Req r) {
        UserRec u = user(r);
        ChildRec c = child(u, r);
        checkChild(r, false);
        if (r.has("child_name")) c.name = r.str("child_name").trim();
        if (r.has("gender")) c.gender = r.str("gender");
        if (r.has("birthdate")) c.birthdate = r.str("birthdate");
        return okStatus();
    }

    JsonElement deleteUserChild(Req r) {
        UserRec u = user(r);
        u.children.remove(child(u, r));
        return okStatus();
    }

    JsonElement getUserAddresses(Req r) {
        UserRec u = user(r);
        JsonArray a = new JsonArray();
        for (AddressRec ad : u.addresses) a.add(addressJson(ad, "user"));
        return ok(a);
    }

    /** The address typed on the app's new-address form: city, street and house, then the optional parts. */
    JsonElement addUserAddress(Req r) {
        UserRec u = user(r);
        AddressRec a = new AddressRec();
        a.street = r.str("street").trim();
        a.house = r.str("house").trim();
        a.id = s.nextAddressId++;
        a.value = "г. " + r.str("city").trim() + ", " + a.street + ", д. " + a.house;
        String[][] parts = {{"housing", "корп. "}, {"building", "стр. "}, {"entrance", "подъезд "}, {"floor", "этаж "}, {"flat", "кв. "}};
        for (String[] p : parts) if (!r.str(p[0]).isBlank()) a.value += ", " + p[1] + r.str(p[0]).trim();
        u.addresses.add(a);
        return okStatus();
    }

    JsonElement deleteUserAddress(Req r) {
        UserRec u = user(r);
        int id = r.integer("address_id", 0);
        if (!u.addresses.removeIf(a -> a.id == id)) throw err(1000030, "Адрес не найден");
        return okStatus();
    }

    JsonElement addDeviceToken(Req r) {
        String device = r.str("device_token").trim();
        if (device.isEmpty()) throw err(1000060, "Не указан токен устройства");
        UserRec u = s.userByToken.get(r.str("client_token"));
        List<String> list = u == null ? s.anonymousDeviceTokens : u.deviceTokens;
        if (!list.contains(device)) list.add(device);
        return okStatus();
    }

    // ================================================================ SMS

    void sendCode(String goal, String key, String phone) {
        String code = s.randomDigits(4);
        s.smsCodes.put(goal + "|" + key, code);
        s.send("sms", phone, "Код подтверждения: " + code);
    }

    static final Set<String> GOALS = Set.of("user_registration", "bonus_card_activate", "basket_bonus_write_off", "change_phone_number");

    JsonElement sendSms(Req r) {
        // The signature: SHA-1 (lower-case hex) of the form fields' values in key order.
        TreeMap<String, String> fields = new TreeMap<>(r.form);
        StringBuilder joined = new StringBuilder();
        for (String v : fields.values()) joined.append(v);
        if (!ShopServer.sha1Hex(joined.toString()).equalsIgnoreCase(r.str("hash"))) {
            throw err(1000070, "Неверная подпись запроса");
        }
        String goal = r.str("goal");
        if (!GOALS.contains(goal)) throw err(1000072, "Неизвестная цель запроса кода");
        String phone = ShopState.phone(r.str("phone"));
        if (goal.equals("basket_bonus_write_off")) {
            Basket b = basket(r);
            requireCard(b);
            CardRec c = s.cards.get(b.card);
            String to = c != null && !ShopState.phone(c.phone).isEmpty() ? ShopState.phone(c.phone) : phone;
            if (to.isEmpty()) throw err(1000071, "Не указан номер телефона");
            sendCode(goal, b.token, to);
            return okStatus();
        }
        if (phone.isEmpty()) throw err(1000071, "Не указан номер телефона");
        if (goal.equals("user_registration") && s.userByPhone(phone) != null) {
            throw err(10000103, "Пользователь с таким телефоном уже зарегистрирован");
        }
        if (goal.equals("bonus_card_activate") && r.has("card_code")) {
            String number = r.str("card_code").replaceAll("\\s", "");
            if (!validCardNumber(number)) throw err(220011, "Некорректный номер карты");
        }
        sendCode(goal, phone, phone);
        return okStatus();
    }

    JsonElement validateSms(Req r) {
        String goal = r.str("goal");
        if (!GOALS.contains(goal)) throw err(1000072, "Неизвестная цель запроса кода");
        String phone = ShopState.phone(r.str("phone"));
        String key;
        Basket b = null;
        if (goal.equals("basket_bonus_write_off")) {
            b = basket(r);
            key = goal + "|" + b.token;
        } else if (phone.isEmpty()) {
            throw err(1000071, "Не указан номер телефона");
        } else {
            key = goal + "|" + phone;
        }
        String code = s.smsCodes.get(key);
        if (code == null || !code.equals(r.str("sms_code").trim())) throw err(1000080, "Неверный код из СМС");
        s.smsCodes.remove(key);
        String token = s.randomToken();
        s.verifiedPhones.put(token, goal + "|" + phone);
        if (goal.equals("basket_bonus_write_off") && b != null) b.cardConfirmed = true;
        JsonObject data = new JsonObject();
        data.addProperty("phone_verified_token", token);
        return ok(data);
    }

    // ================================================================ ShopServer's test hook

    void markPaid(String paymentId) {
        Payment p = s.payments.get(paymentId);
        if (p == null) throw err(130001, "Платеж не найден");
        p.paid = true;
        Order o = p.orderId == null ? null : s.orders.get(p.orderId);
        if (o != null) o.paid = true;
    }
}
