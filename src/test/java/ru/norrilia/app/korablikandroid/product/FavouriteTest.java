/*
 * Favourites tests for a user signed in through ShopTestSupport.logIn, on product cards opened
 * with ProductCardTest.openCard. liked tells the heart's state by the resource its drawable was
 * created from. favouriteNames builds a fresh FavouriteActivity and returns the row texts once
 * rows or the empty view appear. The stale-session tests overwrite the stored token with setUser
 * and then check what the card or the favourites screen does next: sign in again, or start
 * LoginActivity for a result.
 */
package ru.norrilia.app.korablikandroid.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.product.Screens.rowWithText;
import static ru.norrilia.app.korablikandroid.product.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.FavouriteActivity;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.view.FavouriteView;

/** The seeded user's favourites; each test takes back what it adds. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The heart on the card adds the product; the snackbar's "show" opens the favourites screen
     * with it; its trash button there removes it.
     */
    @Test
    public void aProductLikedOnTheCardIsOnTheFavouritesScreenUntilRemovedThere() {
        String name = "Каша гречневая безмолочная, 200 г";
        ShopTestSupport.providers();
        ShopTestSupport.logIn("test@example.com", "qwerty");
        ProductActivity card = ProductCardTest.openCard(5008, name);
        FavouriteView heart = card.findViewById(R.id.activity_product_favourite_view);
        // This is a precondition: the product must start unliked. If it were already liked, the
        // click below would remove it instead.
        assertFalse(liked(heart));
        heart.performClick();
        View decor = card.getWindow().getDecorView();
        // The heart is asserted liked only after the snackbar with its "Показать" action has
        // appeared.
        await(() -> ShopTestSupport.find(decor, "Показать") != null);
        assertTrue(liked(heart));
        ShopTestSupport.tap(decor, "Показать");
        // The intent started by "Показать" is kept, both to build the favourites screen and later
        // to reopen it in favouriteNames.
        Intent intent = shadowOf(card).getNextStartedActivity();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
        RecyclerView list = favourites.findViewById(R.id.activity_liked_list_content_recycler_view);
        await(() -> texts(list).contains(name));

        rowWithText(list, name).findViewById(R.id.product_trash_button).performClick();
        await(() -> !texts(list).contains(name));
        // Reopening the screen checks that the removal holds on a fresh load, not just that the
        // row left the adapter.
        assertFalse(favouriteNames(intent).contains(name));
    }

    /**
     * With the session gone stale, removing from the card signs in again with the kept
     * credentials and then removes (FavouriteHelper's remove re-login branch, seen from the card).
     */
    @Test
    public void unlikingOnTheCardWithAStaleSessionSignsInAgainAndUnlikes() {
        String name = "Каша овсяная молочная, 200 г";
        ShopTestSupport.providers();
        ShopTestSupport.logIn("test@example.com", "qwerty");
        ProductActivity card = ProductCardTest.openCard(5009, name);
        FavouriteView heart = card.findViewById(R.id.activity_product_favourite_view);
        heart.performClick();
        await(() -> liked(heart));
        // This keeps user id 1001 but replaces the session token with "stale-token", so the next
        // favourites call goes out with it.
        App.getAppState().getAppSettings().setUser(1001, "stale-token");

        heart.performClick();
        await(() -> !liked(heart));
        // No fragment under "dialog" means the failed call did not end in an error dialog.
        assertNull(card.getSupportFragmentManager().findFragmentByTag("dialog"));
        // A token other than "stale-token" shows that a new sign-in took place before the removal.
        assertFalse(App.getAppState().getAppSettings().getUserToken().equals("stale-token"));
        assertFalse(favouriteNames(new Intent(card, FavouriteActivity.class)).contains(name));
    }

    /**
     * A session gone stale with no kept credentials sends the favourites screen to login; the
     * list loads once login comes back (onActivityResult goes by the request code).
     */
    @Test
    public void theFavouritesScreenOfAStaleSessionLoadsOnceLoginComesBack() {
        ShopTestSupport.providers();
        // No logIn here, so the stale token set next is the only session the screen has.
        ShopTestSupport.Host host = Screens.host();
        App.getAppState().getAppSettings().setUser(1001, "stale-token");
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class,
                new Intent(host, FavouriteActivity.class)).setup().get();
        // peek is used while polling because get would take the intent out of the queue on the
        // first successful check.
        await(() -> shadowOf(favourites).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(favourites).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        ShopTestSupport.logIn("test@example.com", "qwerty");
        // The login result is delivered with the intent and request code the screen used when it
        // started LoginActivity.
        shadowOf(favourites).receiveResult(login.intent, Activity.RESULT_OK, null);
        RecyclerView list = favourites.findViewById(R.id.activity_liked_list_content_recycler_view);
        // This checks the adapter's item count rather than the laid out children.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    static boolean liked(FavouriteView heart) {
        // Only favorite_icon_on counts as liked, and any other drawable reads as not liked.
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.favorite_icon_on;
    }

    /** The names the favourites screen shows when started with this intent. */
    static List<String> favouriteNames(Intent intent) {
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
        RecyclerView list = favourites.findViewById(R.id.activity_liked_list_content_recycler_view);
        View empty = favourites.findViewById(R.id.activity_liked_empty_list_view);
        // The wait ends on either outcome, so an empty favourites list returns whatever texts
        // gives for no rows instead of waiting on rows that never come.
        await(() -> list.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        return texts(list);
    }
}
