/*
 * Robolectric tests of writing a review: from the card's review line to ReviewListActivity, then
 * to CreateReviewActivity, or to LoginActivity first for a guest. No screen is launched for real.
 * Each test takes the intent a screen started from its shadow, builds the next activity from it,
 * and delivers results back with receiveResult, so the steps follow the screens' own request and
 * result chain. The card comes from ProductCardTest.openCard. The last test builds the form
 * directly from an intent that holds only the product id.
 */
package ru.norrilia.app.korablikandroid.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.product.Screens.texts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.CreateReviewActivity;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.activities.ReviewListActivity;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The card's review line opens the list; the signed-in user writes a review there (the name
     * comes from the profile); the list reloads with it and hands it back to the card.
     */
    @Test
    public void aReviewWrittenFromTheCardsListShowsInTheListAndOnTheCard() {
        ShopTestSupport.providers();
        // Signing in before the card opens is what sends the later fab click straight to the form;
        // the guest test shows the other path.
        ShopTestSupport.logIn("test@example.com", "qwerty");
        ProductActivity card = ProductCardTest.openCard(5006, "Машинка инерционная «Самосвал»");
        TextView reviewsText = card.findViewById(R.id.activity_product_reviews_text);
        // The review line starts with the count and a space: a text starting "4 " gives before =
        // 4, and the list must then reach 5 items.
        int before = Integer.parseInt(reviewsText.getText().toString().split(" ")[0]);
        reviewsText.performClick();
        // The card starts the list for a result; the request is kept so the list's result can be
        // handed back to the card at the end.
        ShadowActivity.IntentForResult listRequest = shadowOf(card).getNextStartedActivityForResult();
        ReviewListActivity list = Robolectric.buildActivity(ReviewListActivity.class, listRequest.intent).setup().get();

        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult createRequest = shadowOf(list).getNextStartedActivityForResult();
        CreateReviewActivity create = Robolectric.buildActivity(CreateReviewActivity.class, createRequest.intent).setup().get();
        EditText name = create.findViewById(R.id.activity_create_review_name_edit);
        // The name is filled from the profile after setup, so the test waits for it before
        // checking the button.
        await(() -> name.getText().toString().equals("Анна"));
        // With only the name filled the button is disabled; it is clicked after a rating of 4 and
        // a description are set.
        assertFalse(create.findViewById(R.id.activity_create_view_add_button).isEnabled());
        ((RatingBar) create.findViewById(R.id.activity_create_review_rating_bar)).setRating(4);
        ((EditText) create.findViewById(R.id.activity_create_review_description_edit)).setText("Едет далеко, колёса крепкие.");
        create.findViewById(R.id.activity_create_view_add_button).performClick();
        // Success appears as a shown AlertDialog, and its positive button is what makes the form
        // finish.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(create::isFinishing);

        // The form's return is delivered as RESULT_CANCELED with no data, and the list must still
        // reload to before + 1 items.
        shadowOf(list).receiveResult(createRequest.intent, Activity.RESULT_CANCELED, null);
        RecyclerView reviews = list.findViewById(R.id.activity_review_list_content_recycler_view);
        await(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == before + 1);
        assertTrue(texts(reviews).contains("Едет далеко, колёса крепкие."));
        ShadowActivity shadowList = shadowOf(list);
        // Whatever result code and intent the list set are passed on unchanged to the card.
        shadowOf(card).receiveResult(listRequest.intent, shadowList.getResultCode(), shadowList.getResultIntent());
        // For before = 4 the card's line must now start with "5 ".
        assertTrue(reviewsText.getText().toString().startsWith((before + 1) + " "));
    }

    /** A guest is sent to login first and goes on to the review form once signed in. */
    @Test
    public void aGuestWritesAReviewAfterSigningIn() {
        ShopTestSupport.providers();
        ProductActivity card = ProductCardTest.openCard(5006, "Машинка инерционная «Самосвал»");
        card.findViewById(R.id.activity_product_reviews_text).performClick();
        Intent listIntent = shadowOf(card).getNextStartedActivityForResult().intent;
        ReviewListActivity list = Robolectric.buildActivity(ReviewListActivity.class, listIntent).setup().get();

        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult loginRequest = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), loginRequest.intent.getComponent().getClassName());
        // With close-on-success set, the login screen returns to the list once the user is signed
        // in.
        assertTrue(loginRequest.intent.getBooleanExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, false));
        ShopTestSupport.logIn("test@example.com", "qwerty");
        // Sign-in happens outside the login screen; RESULT_OK delivered to the list is what makes
        // it start the form.
        shadowOf(list).receiveResult(loginRequest.intent, Activity.RESULT_OK, null);

        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateReviewActivity.class.getName(), create.getComponent().getClassName());
        // The default of 0 makes a missing product id fail; the form must get the card's 5006.
        assertEquals(5006, create.getIntExtra(CreateReviewActivity.Companion.getKEY_EXTRA_PRODUCT_ID(), 0));
    }

    /**
     * The form counts spaces as text, so a blank name gets through to the server, whose message is
     * shown while the form stays open.
     */
    @Test
    public void aReviewTheServerRejectsShowsItsMessageAndKeepsTheForm() {
        ShopTestSupport.providers();
        // Neither card nor list is involved: the intent carries only the product id.
        Intent intent = new Intent(Screens.host(), CreateReviewActivity.class);
        intent.putExtra(CreateReviewActivity.Companion.getKEY_EXTRA_PRODUCT_ID(), 5006);
        CreateReviewActivity create = Robolectric.buildActivity(CreateReviewActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.activity_create_review_name_edit)).setText("   ");
        ((EditText) create.findViewById(R.id.activity_create_review_description_edit)).setText("Хорошая машинка.");
        // The button is enabled here with three spaces as the name and no rating set, so the blank
        // name is sent.
        assertTrue(create.findViewById(R.id.activity_create_view_add_button).isEnabled());
        create.findViewById(R.id.activity_create_view_add_button).performClick();

        // The server's refusal is shown as a fragment tagged "dialog"; the test waits until it is
        // added.
        await(() -> create.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment error = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("dialog");
        // requireView gives the dialog fragment's layout, whose visible texts must hold the
        // server's message while the form stays open.
        assertTrue(texts(error.requireView()).contains("Укажите имя"));
        assertFalse(create.isFinishing());
    }
}
