/*
 * Robolectric tests of the product card. Each test opens the card the way the app does, through
 * ProductUtils or BannerNavigator from a host screen, reads the intent that the host started from
 * its shadow, and builds ProductActivity from that intent. openCard and showCard are reused by
 * ReviewTest. basketOfferIds reads the basket back through the city service to check what the add
 * button sent. ShopTestSupport.server() runs once for the class, and each test calls
 * ShopTestSupport.providers() before anything else.
 */
package ru.norrilia.app.korablikandroid.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.product.Screens.rowWithText;
import static ru.norrilia.app.korablikandroid.product.Screens.texts;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.util.BannerNavigator;
import ru.norrilia.app.korablikandroid.util.ProductUtils;

@RunWith(RobolectricTestRunner.class)
public class ProductCardTest {

    /**
     * Runs once before any test of the class, so every test here shares what
     * ShopTestSupport.server() sets up.
     */
    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /** The card as a list opens it (ProductUtils), once its product has arrived. */
    static ProductActivity openCard(int productId, String name) {
        // host() builds the host screen, saves MOSCOW as the city and loads the start data before
        // the card is started from it.
        ShopTestSupport.Host host = Screens.host();
        ProductUtils.openProductActivity(host, productId, name, Screens.MOSCOW);
        // The card is not launched for real: the intent ProductUtils started is taken from the
        // host's shadow, and showCard builds the activity from it.
        return showCard(shadowOf(host).getNextStartedActivity());
    }

    static ProductActivity showCard(Intent intent) {
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist before findViewById.
        ProductActivity card = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        ViewPager tabs = card.findViewById(R.id.activity_product_tab_view_pager);
        // Tab pages are read only after the pager has its adapter, which arrives with the product.
        await(() -> tabs.getAdapter() != null);
        return card;
    }

    @Test
    public void theCardShowsPhotosDescriptionCharacteristicsAndTheStoresWithStock() {
        ShopTestSupport.providers();
        ProductActivity card = openCard(5012, "Комбинезон демисезонный");

        assertEquals("Комбинезон демисезонный", card.getSupportActionBar().getTitle());
        assertEquals(2, ((ViewPager) card.findViewById(R.id.activity_product_photo_view_pager)).getAdapter().getCount());
        TabLayout tabLayout = card.findViewById(R.id.activity_product_tab_layout);
        assertEquals("Описание", tabLayout.getTabAt(0).getText());
        assertEquals("Характеристики", tabLayout.getTabAt(1).getText());
        // texts collects every visible TextView in the pager's tree, so description and
        // characteristic values are found whichever page holds them.
        List<String> pages = texts(card.findViewById(R.id.activity_product_tab_view_pager));
        // Each assertion prints all collected texts when it fails.
        assertTrue(pages.toString(), pages.contains("Комбинезон демисезонный. Подробное описание товара для тестового магазина."));
        assertTrue(pages.toString(), pages.contains("от 12 месяцев до 3 лет"));
        assertTrue(pages.toString(), pages.contains("KB-5012"));
        assertTrue(pages.toString(), pages.contains("Демисезон"));

        TextView stores = card.findViewById(R.id.activity_product_stores_text);
        // Three is the count expected for product 5012 in city MOSCOW.
        assertEquals("Забрать в 3 магазинах", stores.getText().toString());
        stores.performClick();
        Intent storeList = shadowOf(card).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), storeList.getComponent().getClassName());
        // Only offer 50121 is passed to the store list, though the size dialog below lists three
        // sizes for the same product.
        assertEquals(List.of(50121), storeList.getSerializableExtra(StoreListActivity.EXTRA_KEY_OFFER_ID_LIST));
        // The default of false makes a missing extra fail this assertion.
        assertTrue(storeList.getBooleanExtra(StoreListActivity.EXTRA_KEY_IS_SHOW_AVAILABLE, false));
    }

    /** A product without sizes goes to the basket at once; one with sizes after the size is chosen. */
    @Test
    public void addToBasketTakesTheOnlyOfferOrTheChosenSize() {
        ShopTestSupport.providers();
        ProductActivity card = openCard(5003, "Конструктор деревянный «Замок»");
        // Product 5003 has a single offer, so the click adds it with no dialog; the wait is on the
        // basket count in app settings.
        card.findViewById(R.id.activity_product_add_button).performClick();
        await(() -> App.getAppState().getAppSettings().getProductCountInBasket() == 1);

        card = openCard(5012, "Комбинезон демисезонный");
        card.findViewById(R.id.activity_product_add_button).performClick();
        // For 5012 the same click shows a size dialog instead, which is the latest dialog.
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView sizeList = sizes.getListView();
        // The size rows fill in later, so the test waits for all three before reading them.
        await(() -> sizeList.getChildCount() == 3);
        assertEquals(List.of("86", "92", "98"), texts(sizeList));
        // rowWithText picks the row whose visible texts include 92, and the positive button
        // confirms the choice.
        rowWithText(sizeList, "92").performClick();
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> App.getAppState().getAppSettings().getProductCountInBasket() == 2);

        // 50031 is 5003's only offer and 50122 the offer of size 92, listed in that order by the
        // basket.
        assertEquals(List.of(50031, 50122), basketOfferIds());
    }

    /**
     * A product banner opens the card without a title and with city 0: the card takes its title
     * from the product and the stores from the saved city.
     */
    @Test
    public void aCardOpenedWithoutTitleAndCityTakesTheProductNameAndTheSavedCity() {
        ShopTestSupport.providers();
        ShopTestSupport.Host host = Screens.host();
        // BannerNavigator also starts the card from the host, so its intent is captured the same
        // way.
        BannerNavigator.openProduct(host, 5012, "", 0);
        ProductActivity card = showCard(shadowOf(host).getNextStartedActivity());

        // The title and the store count match the first test, where the name and city were passed
        // explicitly.
        assertEquals("Комбинезон демисезонный", card.getSupportActionBar().getTitle());
        assertEquals("Забрать в 3 магазинах",
                ((TextView) card.findViewById(R.id.activity_product_stores_text)).getText().toString());
    }

    /**
     * Fetches the basket through ShopTestSupport.call and the city service, and returns the offer
     * ids in the order the response lists them; an empty offer list gives an empty list.
     */
    static List<Integer> basketOfferIds() {
        DataWithErrorResponse<BasketData> basket = ShopTestSupport.call(s -> App.getAppState().getCityService().getBasket(s));
        List<Integer> ids = new ArrayList<>();
        for (Offer offer : basket.getData().getOfferList()) {
            ids.add(offer.getOfferId());
        }
        return ids;
    }
}
