/*
 * Checks what the product list screen reports to YandexMetrica, reading the events through
 * YandexMetrica.getReportedEvents(). Each event is an array with the event name at index 0 and its
 * payload at index 1. Both tests build EndlessProductListActivity from an intent that carries the
 * group type and group id extras. The first test parses the list-view payload as JSON. The second
 * test clears the event list and then waits for an add-to-basket event after a card's button is
 * clicked.
 */
package ru.norrilia.app.korablikandroid.info;

import static org.junit.Assert.assertEquals;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.metrica.YandexMetrica;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.bonus.AreaTestSupport;
import ru.norrilia.app.korablikandroid.data.GroupType;
import ru.norrilia.app.korablikandroid.data.SourceType;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * A product list opened from the brand zone reports its view to AppMetrica with the list's
     * name as JSON, escaped so that a quote in the name keeps it valid.
     */
    @Test
    public void aProductListReportsItsViewWithTheNameAsValidJson() throws JSONException {
        AreaTestSupport.startData();
        ShopTestSupport.providers();
        // The name holds a double quote and a backslash, both of which must be escaped in JSON.
        // Unescaped, the JSONObject parse below would throw JSONException or give back a different
        // string.
        String brand = "Бренд \"Малыш\" \\ Kids";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndlessProductListActivity.class)
                .putExtra("key_product_group_type", GroupType.brands_type.name())
                .putExtra("key_product_source_type", SourceType.brands_type)
                .putExtra("key_product_group_id", 1)
                .putExtra("key_is_category_chooser_available", true)
                .putExtra("key_title", brand);
        Robolectric.buildActivity(EndlessProductListActivity.class, intent).setup();

        // The loop keeps the last matching event, not the first. If no event matches, listView
        // stays null and the parse below fails with a NullPointerException.
        String[] listView = null;
        for (String[] event : YandexMetrica.getReportedEvents()) {
            if (event[0].equals("Просмотр списка товаров")) {
                listView = event;
            }
        }
        assertEquals(brand, new JSONObject(listView[1]).getString("catalog"));
    }

    /** An add to basket from a list opened without a list name (a brand's from its banner) is reported. */
    @Test
    public void anAddToBasketFromAListWithoutANameIsReported() {
        AreaTestSupport.startData();
        ShopTestSupport.providers();
        List<String[]> events = YandexMetrica.getReportedEvents();
        // The list is cleared in place so that the await at the end only finds an event reported
        // during this test, not one left from the test above.
        events.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndlessProductListActivity.class)
                .putExtra("key_product_group_type", GroupType.brands_type.name())
                .putExtra("key_product_group_id", 1);
        RecyclerView products = Robolectric.buildActivity(EndlessProductListActivity.class, intent).setup().get()
                .findViewById(R.id.activity_product_list_recycler_view);
        // This waits until the recycler has laid out at least one card. Before that, getChildAt(0)
        // would return null.
        await(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.product_set_card_add_button).performClick();
        // This await is the test's only check, and it passes once any event in the list has the
        // add-to-basket name.
        await(() -> events.stream().anyMatch(e -> e[0].equals("Добавление товара в корзину")));
    }
}
