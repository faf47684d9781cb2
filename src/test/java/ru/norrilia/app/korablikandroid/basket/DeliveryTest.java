package ru.norrilia.app.korablikandroid.basket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.CityListActivity;
import ru.norrilia.app.korablikandroid.activities.CourierDeliveryActivity;
import ru.norrilia.app.korablikandroid.activities.DeliveryActivity;

/** Delivery terms for a city (the More tab's delivery row) and courier delivery (the checkout's delivery sum). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Before
    public void startData() {
        BasketSupport.startData(1, "Москва");
    }

    /**
     * The terms load from the server; the screen is read only once the loader is gone.
     */
    private static DeliveryActivity openDelivery() {
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class,
                new Intent(App.getAppContext(), DeliveryActivity.class)).setup().get();
        await(() -> !delivery.isProgressLoadingViewShowed());
        return delivery;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The saved city's courier price rules, each "from ... to ..." with its cost, free above the last bound. */
    @Test
    public void theDeliveryTermsOfTheSavedCity() {
        DeliveryActivity delivery = openDelivery();
        assertEquals("Москва", text(delivery, R.id.activity_delivery_city_text));
        // Each rule is split over two text views, so the spaces belong to the texts.
        assertEquals(List.of("От 0 до 2999 ", " - доставка 299 ₽", "От 3000 ", " - доставка бесплатно",
                "Для крупногабаритных и тяжёлых товаров стоимость доставки может быть выше"),
                texts(delivery.findViewById(R.id.activity_delivery_rules_layout)));
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.activity_delivery_info_layout).getVisibility());
    }

    /**
     * A city chosen on the screen is saved and shown: a regional city gets the notice that the
     * cost is computed at checkout, a city without delivery the notice that there is none.
     */
    @Test
    public void regionalAndUndeliveredCitiesGetANoticeInsteadOfRules() {
        DeliveryActivity delivery = openDelivery();
        delivery.findViewById(R.id.activity_about_city_layout).performClick();
        // The city is picked through the request the city row started.
        BasketSupport.chooseCity(delivery, shadowOf(delivery).getNextStartedActivityForResult().intent, "Казань");
        await(() -> !delivery.isProgressLoadingViewShowed());
        assertEquals(List.of(delivery.getString(R.string.calculate_delivery_info)),
                texts(delivery.findViewById(R.id.activity_delivery_rules_layout)));
        // Казань is saved as city id 3.
        assertEquals(3, App.getAppState().getAppSettings().getCityId());

        delivery.findViewById(R.id.activity_about_city_layout).performClick();
        BasketSupport.chooseCity(delivery, shadowOf(delivery).getNextStartedActivityForResult().intent, "Новосибирск");
        await(() -> !delivery.isProgressLoadingViewShowed());
        assertEquals("Новосибирск", text(delivery, R.id.activity_delivery_city_text));
        assertEquals(List.of(delivery.getString(R.string.delivery_not_available_in_your_city)),
                texts(delivery.findViewById(R.id.activity_delivery_rules_layout)));
    }

    /**
     * Courier delivery lists its cost tiers; the city row shows the saved city and opens the city
     * list at it from the first tap (it once had no city until one was picked), and a picked city is saved.
     */
    @Test
    public void courierDeliveryListsItsTiersAndPicksACity() {
        CourierDeliveryActivity courier = Robolectric.buildActivity(CourierDeliveryActivity.class,
                new Intent(App.getAppContext(), CourierDeliveryActivity.class)).setup().get();
        // These tiers are not the same as the rules on the delivery screen (250/150 ₽ here, 299 ₽
        // there).
        assertEquals(List.of("До 2 000 ₽", "доставка 250 ₽", "2 000 - 3 000 ₽", "доставка 150 ₽", "3 000 ₽+", "доставка бесплатно"),
                texts(courier.findViewById(R.id.activity_courier_delivery_cost_layout)));
        assertEquals("Москва", text(courier, R.id.activity_courier_delivery_city_value_text));

        courier.findViewById(R.id.activity_courier_delivery_city_layout).performClick();
        Intent request = shadowOf(courier).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), request.getComponent().getClassName());
        // The request carries the saved city from the first tap; 0 is the default when the extra
        // is missing.
        assertEquals(1, request.getIntExtra(CityListActivity.EXTRA_KEY_SELECTED_CITY_ID, 0));
        BasketSupport.chooseCity(courier, request, "Санкт-Петербург");
        assertEquals("Санкт-Петербург", text(courier, R.id.activity_courier_delivery_city_value_text));
        assertEquals(2, App.getAppState().getAppSettings().getCityId());

        courier.findViewById(R.id.activity_courier_delivery_city_layout).performClick();
        // The next tap carries the newly saved city 2.
        assertEquals(2, shadowOf(courier).getNextStartedActivityForResult().intent
                .getIntExtra(CityListActivity.EXTRA_KEY_SELECTED_CITY_ID, 0));
    }
}
