package ru.norrilia.app.korablikandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.PhoneGoalEnum;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.PublishReview;
import ru.norrilia.app.korablikandroid.data.StorePickup;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.FavouritesListResponse;
import ru.norrilia.app.korablikandroid.data.response.RemainStatusResponse;
import ru.norrilia.app.korablikandroid.favourite.FavouriteCallback;
import ru.norrilia.app.korablikandroid.favourite.FavouriteHelper;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * DataWithErrorConverter reads the add_review answer: its data becomes a PublishReview; an
     * error answer keeps its code and message and has no data.
     */
    @Test
    public void reviewAnswersAreReadIntoTheEnvelope() {
        // The name "Анна" is given here, unlike the refused call below.
        DataWithErrorResponse<PublishReview> published = call(s -> App.getAppState().getProfileService()
                .addReview("Анна", "", "Удобная упаковка", 5024, "5", s));
        assertEquals(0, published.getErrorCode());
        assertTrue(published.getData() instanceof PublishReview);

        DataWithErrorResponse<PublishReview> refused = call(s -> App.getAppState().getProfileService()
                .addReview("", "", "Без имени", 5024, "5", s));
        // The server refuses an empty name with 130010 and its message. The envelope keeps both
        // and leaves the data null.
        assertEquals(130010, refused.getErrorCode());
        assertEquals("Укажите имя", refused.getErrorMessage());
        assertNull(refused.getData());
    }

    /**
     * An SMS code request is signed the way the server checks it (SHA-1 of the form values in key
     * order), so the server sends the code; here the card activation's three fields.
     */
    @Test
    public void aSignedCodeRequestMakesTheServerSendTheCode() {
        // The signature is taken over the values in key order, so HashMap's iteration order does
        // not matter.
        HashMap<String, String> data = new HashMap<>();
        // putIfNotEmpty skips empty values. All three here are non-empty, so the form has all
        // three fields.
        ApiHelper.putIfNotEmpty(data, "goal", PhoneGoalEnum.bonus_card_activate.name());
        ApiHelper.putIfNotEmpty(data, "phone", "79995550101");
        ApiHelper.putIfNotEmpty(data, "card_code", "2770000000032");
        DataWithErrorResponse answer = call(s -> App.getAppState().getFavouriteService().sendSignedRequest(data, s));
        // The server's message is the assertion message, so a refused signature shows its reason.
        assertEquals(answer.getErrorMessage(), 0, answer.getErrorCode());
        // The server has a code for this phone only if it accepted the signature.
        assertNotNull(ShopTestSupport.server().lastSmsCode("79995550101"));
    }

    /**
     * The availability of several offers in a city is asked with each offer's own count
     * (offers_info[id] = count): every Moscow store answers for the sum of the counts.
     */
    @Test
    public void remainsAreAskedForEachOfferWithItsCount() {
        // In city 1, offers 50011 and 50021 are asked for with counts 1 and 2; the two lists pair
        // by index.
        RemainStatusResponse remains = ShopTestSupport.<DataWithErrorResponse<RemainStatusResponse>>call(
                s -> App.getAppState().getOrderService().getRemainStatus(1,
                        new ArrayList<>(List.of("50011", "50021")), new ArrayList<>(List.of(1, 2)), s)).getData();
        List<Integer> requested = new ArrayList<>();
        for (StorePickup store : remains.getStorePickupList()) {
            requested.add(store.getPickup().getRequestCount());
        }
        // Every store answers for 1 + 2 = 3 items; a request with one shared count would give
        // other numbers.
        assertEquals(List.of(3, 3, 3), requested);
    }

    /**
     * Removing a favourite with an expired client token (210002) logs in again with the saved
     * credentials and repeats the removal: the listener hears of it and the server's list no
     * longer holds the offer.
     */
    @Test
    public void removingAFavouriteWithAnExpiredTokenLogsInAgain() {
        ShopTestSupport.logIn("test@example.com", "qwerty");
        AppCache cache = App.getAppState().getAppSettings();
        ShopTestSupport.Host host = Services.host();
        Product product = Services.product(5001);
        // The favourite is added first, with the valid token, so that the removal has something to
        // remove.
        ShopTestSupport.<DataWithErrorResponse>call(s -> App.getAppState().getCatalogService().addToFavourites(host, cache.getUserId(), cache.getUserToken(), product, s));
        // Keeps the user id but gives a token the server rejects (210002), which is what triggers
        // the login again.
        cache.setUser(cache.getUserId(), "expired-token");

        boolean[] deleted = {false};
        new FavouriteHelper().removeFavourite(host, product, new FavouriteCallback() {
            @Override
            public void onFavouriteAdded() {
            }

            @Override
            public void onFavouriteDeleted() {
                deleted[0] = true;
            }
        });
        // The login and the repeated removal run asynchronously, so this waits for the listener.
        await(() -> deleted[0]);

        // The login replaced the saved token.
        assertNotEquals("expired-token", cache.getUserToken());
        FavouritesListResponse favourites = ShopTestSupport.<DataWithErrorResponse<FavouritesListResponse>>call(
                s -> App.getAppState().getCatalogService().getFavourites(cache.getUserId(), cache.getUserToken(), s)).getData();
        for (Product favourite : favourites.getFavouriteProductList()) {
            // The repeated removal reached the server, so the offer is no longer in the list.
            assertFalse(favourite.getId() == 5001);
        }
    }
}
