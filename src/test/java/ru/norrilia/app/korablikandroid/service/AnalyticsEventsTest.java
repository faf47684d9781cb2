/*
 * Checks that the analytics helpers build YandexMetrica event parameters as JSON that keeps quotes
 * and backslashes in product, category, payment and delivery names intact. A product from Services
 * is renamed and sent as an add-to-cart event, and the last reported event's parameters are
 * parsed. Order parameters are then built directly and parsed the same way.
 */
package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertEquals;

import com.yandex.metrica.YandexMetrica;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;
import ru.norrilia.app.korablikandroid.data.Product;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The Yandex events' parameters are valid JSON that gives back the texts as they were, also
     * when a name holds quotes or a backslash: the add-to-basket event and the order's parameters.
     */
    @Test
    public void yandexParametersAreJsonWhateverTheNames() throws Exception {
        Product product = Services.product(5004);
        // The name holds both double quotes and a backslash, the two characters a JSON string must
        // escape.
        product.setName("Кукла \"Маша\" 30\\35 см");
        product.setCatName("Куклы \"Люкс\"");
        Analytics.Companion.sendAddToCartEvents(Services.host(), "", null, product);

        // Each reported event is a name and a parameter string; the last one is the event just
        // sent.
        String[] event = YandexMetrica.getReportedEvents().get(YandexMetrica.getReportedEvents().size() - 1);
        assertEquals("Добавление товара в корзину", event[0]);
        // The parameters are keyed by product id as text.
        JSONObject added = new JSONObject(event[1]).getJSONObject("5004");
        assertEquals("Кукла \"Маша\" 30\\35 см", added.getString("name"));
        assertEquals("Куклы \"Люкс\"", added.getString("catalog"));
        assertEquals(product.getBrand(), added.getString("brand"));

        OfferAvailable offer = new OfferAvailable();
        offer.setOfferId(50041);
        offer.setProductName(product.getName());
        offer.setRemainsCount(2);
        // The top-level key of the result is the last argument, with the fourth argument as
        // payment_type under it and each offer under items, keyed by its offer id.
        JSONObject order = new JSONObject(Analytics.Companion.getYandexOrderParamContentString(
                700100, List.of(offer), 5980, "card \"online\"", "Самовывоз \"ПВЗ\""));
        JSONObject delivery = order.getJSONObject("Самовывоз \"ПВЗ\"");
        assertEquals("card \"online\"", delivery.getString("payment_type"));
        assertEquals("Кукла \"Маша\" 30\\35 см", delivery.getJSONObject("items").getJSONObject("50041").getString("name"));
    }
}
