/*
 * Robolectric tests for the bonus card list screen, run against the shop server that every API
 * call in these tests goes to. Each test sets up its own data first: it creates a logged-in user
 * and binds cards through AreaTestSupport, or it installs a hand-built pager adapter. It then
 * opens BonusCardListActivity and waits until the ViewPager adapter reaches the expected page
 * count. page() finds a card's page by the number in its barcode text, and
 * deleteWithConfirmation() drives the delete icon and its confirmation dialog. The refused-delete
 * test changes server state between steps: it unbinds a card behind the screen's back, then binds
 * it again before pressing retry.
 */
package ru.norrilia.app.korablikandroid.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.BonusCardListActivity;
import ru.norrilia.app.korablikandroid.adapter.BonusCardPagerAdapter;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.BonusCardApi;
import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.fragments.BonusCardItemPageFragment;
import ru.norrilia.app.korablikandroid.fragments.ServerErrorDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class BonusCardListTest {

    /**
     * Runs ShopTestSupport.server() once for the class, before any test opens a screen or calls
     * the API.
     */
    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * Builds the screen without extras and blocks until the pager shows exactly expectedPages
     * pages.
     */
    private static BonusCardListActivity openCards(int expectedPages) {
        BonusCardListActivity list = Robolectric.buildActivity(BonusCardListActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.activity_bonus_card_list_view_pager);
        // The null check must come first, because the adapter may not be set yet while the cards
        // are still loading.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == expectedPages);
        return list;
    }

    /** The page (laid out) whose barcode text shows the card number. */
    private static View page(BonusCardListActivity list, String cardNumber) {
        // Idles the main looper for 100 ms so the pager's page fragments are created and laid out;
        // until then getView() can be null and no page would match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof BonusCardItemPageFragment && f.getView() != null) {
                TextView number = f.getView().findViewById(R.id.fragment_bonus_card_item_barcode_text);
                // The barcode text holds the number split by spaces, so spaces are stripped before
                // comparing. For example, "2771000123000456" is shown as " 2771 0001 2300 0456". A
                // blank card's text reduces to "" and matches the empty number.
                if (number.getText().toString().replace(" ", "").equals(cardNumber)) {
                    return f.getView();
                }
            }
        }
        // Failing here turns a missing page into a test failure with the card number, instead of
        // returning null to the caller.
        throw new AssertionError("no page for " + cardNumber);
    }

    private static void deleteWithConfirmation(View page) {
        page.findViewById(R.id.fragment_bonus_card_item_delete_icon_view).performClick();
        // The cast assumes the confirmation is the latest dialog shown; any other dialog kind
        // would fail the cast.
        AlertDialog confirm = (AlertDialog) AreaTestSupport.latestDialog();
        assertEquals(page.getContext().getString(R.string.remove_card_confirmation_message), AreaTestSupport.dialogMessage(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so work posted by the positive button runs before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The More tab's card row opens a logged-in user's cards, one page each with the barcode and
     * the spaced number; a card with no bonuses is deleted after the confirmation, and the one
     * left, now alone, offers no delete.
     */
    @Test
    public void theMoreTabShowsTheCardsAsPagesAndOneIsDeleted() {
        // Sets city 1 and loads start data before the user and the cards are created on the
        // server.
        AreaTestSupport.startData();
        String[] user = AreaTestSupport.newLoggedInUser();
        // Both cards are bound to the same phone; each addCard draws a new random number, so the
        // two pages can be told apart.
        String first = AreaTestSupport.addCard(user[0]);
        String second = AreaTestSupport.addCard(user[0]);
        // The list screen is built from the intent the More tab's card row started, so the route
        // from the tab is tested too.
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_discount_card_selectable_single_view);
        assertEquals(BonusCardListActivity.class.getName(), intent.getComponent().getClassName());
        BonusCardListActivity list = Robolectric.buildActivity(BonusCardListActivity.class, intent).setup().get();
        ViewPager pager = list.findViewById(R.id.activity_bonus_card_list_view_pager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        View page = page(list, first);
        // The expected text is a leading space followed by the 16-digit number in four groups of
        // four.
        assertEquals(" " + first.substring(0, 4) + " " + first.substring(4, 8) + " " + first.substring(8, 12) + " " + first.substring(12),
                ((TextView) page.findViewById(R.id.fragment_bonus_card_item_barcode_text)).getText().toString());
        // A BitmapDrawable in the image shows that a barcode bitmap was actually drawn for the
        // number.
        assertTrue(((ImageView) page.findViewById(R.id.fragment_bonus_card_item_barcode_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_bonus_card_item_delete_icon_view).getVisibility());

        deleteWithConfirmation(page);
        // After the delete the list reloads to one page, so the remaining card's page is looked up
        // again rather than reused.
        await(() -> pager.getAdapter().getCount() == 1);
        assertEquals(View.GONE, page(list, second).findViewById(R.id.fragment_bonus_card_item_delete_icon_view).getVisibility());
    }

    /**
     * A delete the server refuses brings the server error dialog; its retry sends the delete
     * again, which then goes through and reloads the cards.
     */
    @Test
    public void aRefusedDeleteShowsTheServerErrorAndRetrySendsItAgain() {
        AreaTestSupport.startData();
        String[] user = AreaTestSupport.newLoggedInUser();
        String first = AreaTestSupport.addCard(user[0]);
        AreaTestSupport.addCard(user[0]);
        BonusCardListActivity list = openCards(2);
        View page = page(list, first);
        BonusCardApi cards = ApiClient.getInstance().getRetrofit().create(BonusCardApi.class);
        String token = App.getAppState().getAppSettings().getUserToken();
        // Unbinds the first card directly through the API while the screen still shows it, so the
        // delete the screen sends next is refused by the server.
        cards.removeBonusCard("YOUR_API_KEY", token, App.getAppState().getAppSettings().getUserId(), first).blockingFirst();

        deleteWithConfirmation(page);
        // The error dialog is added under the tag "dialog" once the failed response arrives, which
        // is why the test polls for it.
        await(() -> list.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ServerErrorDialogFragment error = (ServerErrorDialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog");
        // The loader must already be down while the error dialog is showing.
        assertFalse(list.isProgressLoadingViewShowed());

        cards.sendConfirmCode("YOUR_API_KEY", "1", token, first, user[0]).blockingFirst();
        // Binds the same number again with the fresh SMS code, so the retried delete finds the
        // card bound and succeeds.
        cards.activateBonusCard("YOUR_API_KEY", "Ольга", token, user[0], first, ShopTestSupport.server().lastSmsCode(user[0])).blockingFirst();
        error.getView().findViewById(R.id.server_error_dialog_retry_button).performClick();
        ViewPager pager = list.findViewById(R.id.activity_bonus_card_list_view_pager);
        // Two cards are bound again, so the successful retry leaves one page.
        await(() -> pager.getAdapter().getCount() == 1);
        // Counts the dialog as dismissed whether it is still being removed or already detached.
        assertTrue(error.isRemoving() || !error.isAdded());
    }

    /** A page for a card without a number asks nothing of the server and takes the loader down again. */
    @Test
    public void deletingACardWithoutNumberLeavesNoLoader() {
        // No user is logged in here; the server is never asked about the hand-made cards.
        AreaTestSupport.startData();
        BonusCardListActivity list = Robolectric.buildActivity(BonusCardListActivity.class).setup().get();
        // Waits for the screen's own load to finish before its adapter is replaced by hand below.
        await(() -> !list.isProgressLoadingViewShowed());
        DiscountCard blank = new DiscountCard();
        blank.setCardNumber("");
        DiscountCard other = new DiscountCard();
        other.setCardNumber(AreaTestSupport.newCardNumber());
        ViewPager pager = list.findViewById(R.id.activity_bonus_card_list_view_pager);
        // The pages come straight from this two-card list rather than from the server.
        pager.setAdapter(new BonusCardPagerAdapter(Arrays.asList(blank, other), list, list.getSupportFragmentManager()));

        deleteWithConfirmation(page(list, ""));
        // With no server call, the loader must be down and both pages still present, since nothing
        // was removed or reloaded.
        assertFalse(list.isProgressLoadingViewShowed());
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
    }
}
