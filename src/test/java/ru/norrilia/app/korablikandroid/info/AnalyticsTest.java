package ru.norrilia.app.korablikandroid.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        String brand = "Бренд \"Малыш\" \\ Kids";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndlessProductListActivity.class)
                .putExtra("key_product_group_type", GroupType.brands_type.name())
                .putExtra("key_product_source_type", SourceType.brands_type)
                .putExtra("key_product_group_id", 1)
                .putExtra("key_is_category_chooser_available", true)
                .putExtra("key_title", brand);
        Robolectric.buildActivity(EndlessProductListActivity.class, intent).setup();

        String[] listView = null;
        for (String[] event : YandexMetrica.getReportedEvents()) {
            if (event[0].equals("Просмотр списка товаров")) {
                listView = event;
            }
        }
        assertEquals(brand, new JSONObject(listView[1]).getString("catalog"));
    }
}
