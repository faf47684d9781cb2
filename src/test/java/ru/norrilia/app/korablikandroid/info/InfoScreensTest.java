/*
 * Covers the info screens reached from the More tab (About, FAQ and Feedback), the in-app
 * WebActivity, and the rate-the-app dialog. Each test takes the intent that a More-tab row starts
 * from AreaTestSupport.fromMoreTab and checks its target class. It then builds that activity from
 * the same intent, so the screen gets the extras the row put in. clickAndGetStarted returns the
 * intent started by tapping a further row, and the test asserts on its action, data or component.
 * The rate dialog test reads the AppCache.shouldShowRateUs flag before and after showing the
 * dialog.
 */
package ru.norrilia.app.korablikandroid.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.AboutActivity;
import ru.norrilia.app.korablikandroid.activities.FaqActivity;
import ru.norrilia.app.korablikandroid.activities.FeedbackActivity;
import ru.norrilia.app.korablikandroid.activities.WebActivity;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.bonus.AreaTestSupport;
import ru.norrilia.app.korablikandroid.util.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The More tab's About row shows the version; "rate us" opens the store page and "report a
     * bug" the feedback screen.
     */
    @Test
    public void aboutShowsTheVersionAndLeadsToTheStoreAndTheFeedback() {
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_about_app_selectable_single_view);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // Only the prefix is compared, the version label plus one space, so the version number
        // itself is not pinned.
        assertTrue(((TextView) about.findViewById(R.id.activity_about_version_code_text)).getText().toString()
                .startsWith(about.getString(R.string.version) + " "));

        Intent store = AreaTestSupport.clickAndGetStarted(about, R.id.activity_about_rate_us_selectable_single_view);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the start of the address is compared, so the query part of the store link is left
        // free.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertEquals(FeedbackActivity.class.getName(),
                AreaTestSupport.clickAndGetStarted(about, R.id.activity_about_report_error_selectable_single_view).getComponent().getClassName());
    }

    /** The More tab's FAQ row lists the server's questions; tapping one unfolds its answer. */
    @Test
    public void faqListsTheQuestionsAndUnfoldsAnAnswer() {
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_faq_selectable_single_view);
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
        RecyclerView questions = faq.findViewById(R.id.activity_faq_recycler_view);
        // Both conditions are needed. The adapter is set at some point after the screen starts,
        // and a laid out child is what makes findViewHolderForAdapterPosition(0) return a holder
        // rather than null.
        await(() -> questions.getAdapter() != null && questions.getChildCount() > 0);
        View first = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Как оформить заказ?", ((TextView) first.findViewById(R.id.tvQaText)).getText().toString());
        // The full answer starts hidden and only the question text shows.
        assertEquals(View.GONE, first.findViewById(R.id.tvQaTextFull).getVisibility());

        first.findViewById(R.id.clQa).performClick();
        // idleFor advances the looper clock by 500 ms, so tasks posted with a delay up to that
        // long also run. Plain idle() would only run tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The holder is looked up again after the click instead of reusing first, in case the
        // click rebound or replaced the row's view.
        TextView answer = questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvQaTextFull);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("Добавьте товары в корзину"));
    }

    /**
     * The More tab's feedback row: a phone number opens the dialer with it, "write to us" opens
     * the feedback form in the in-app web page, which shows its title and loads its address.
     */
    @Test
    public void feedbackDialsAndOpensTheFormInTheWebPage() {
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_write_feedback_selectable_single_view);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Intent dial = AreaTestSupport.clickAndGetStarted(feedback, R.id.activity_feedback_first_phone_text);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Uri's string form carries %20 for each space, and turning them back into spaces
        // lets the number be compared as written.
        assertEquals("tel:8 800 000-00-00", dial.getData().toString().replace("%20", " "));

        Intent web = AreaTestSupport.clickAndGetStarted(feedback, R.id.activity_feedback_email_text);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(feedback.getString(R.string.feedback), page.getSupportActionBar().getTitle().toString());
        // The shadow WebView records the last URL passed to loadUrl, and that recorded URL is what
        // is checked here.
        assertEquals("https://www.shop.example/feedback/",
                shadowOf((WebView) page.findViewById(R.id.activity_web_view)).getLastLoadedUrl());
    }

    /**
     * The rate-the-app dialog asks whether the user likes the app; "yes" opens the store page, and
     * once shown it is not asked for again.
     */
    @Test
    public void theRateDialogOpensTheStoreAndIsNotAskedAgain() {
        AreaTestSupport.startData();
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // This is a precondition: the flag must be set before the dialog is shown.
        assertTrue(AppCache.shouldShowRateUs());
        AlertDialog dialog = (AlertDialog) DialogUtils.showRateAppDialog(host);
        assertEquals(host.getString(R.string.like_to_buy_in_app), AreaTestSupport.dialogMessage(dialog));
        // Merely showing the dialog clears the flag, before any button is pressed.
        assertFalse(AppCache.shouldShowRateUs());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the store intent has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
    }
}
