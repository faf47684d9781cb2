/*
 * Navigation tests for the bonus programme and gift card screens opened from the More tab. Each
 * test starts from AreaTestSupport.fromMoreTab, checks which activity the started intent targets,
 * and builds that activity from it. clickAndGetStarted then follows further taps, reading each
 * started intent from the Robolectric shadow. The Q&A list loads from the server and is awaited.
 * The gift flow checks only intents and their extras and never opens the web page.
 */
package ru.norrilia.app.korablikandroid.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.FeedbackActivity;
import ru.norrilia.app.korablikandroid.activities.GiftCertificateActivity;
import ru.norrilia.app.korablikandroid.activities.GiftCorporateCardActivity;
import ru.norrilia.app.korablikandroid.activities.GiftFlexibleCardActivity;
import ru.norrilia.app.korablikandroid.activities.GiftSelectActivity;
import ru.norrilia.app.korablikandroid.activities.MoreBonusActivity;
import ru.norrilia.app.korablikandroid.activities.MoreBonusQaActivity;
import ru.norrilia.app.korablikandroid.activities.WebActivity;
import ru.norrilia.app.korablikandroid.view.SelectableSingleTextView;

@RunWith(RobolectricTestRunner.class)
public class BonusInfoTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * The More tab's bonus row shows the programme; its Q&A row opens the server's questions,
     * and tapping one unfolds its answer lines.
     */
    @Test
    public void theBonusProgrammeLeadsToItsQuestionsAndAnswers() {
        // fromMoreTab loads start data, opens the main screen and returns the intent the bonus row
        // started.
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_about_bonuses_selectable_single_view);
        assertEquals(MoreBonusActivity.class.getName(), intent.getComponent().getClassName());
        MoreBonusActivity info = Robolectric.buildActivity(MoreBonusActivity.class, intent).setup().get();
        // Uses contains rather than equals, so only this one phrase of the programme text is
        // pinned.
        assertTrue(((TextView) info.findViewById(R.id.tvGiftCertText1)).getText().toString().contains("100% оплата бонусами"));

        Intent qaIntent = AreaTestSupport.clickAndGetStarted(info, R.id.clQa);
        assertEquals(MoreBonusQaActivity.class.getName(), qaIntent.getComponent().getClassName());
        MoreBonusQaActivity qa = Robolectric.buildActivity(MoreBonusQaActivity.class, qaIntent).setup().get();
        RecyclerView questions = qa.findViewById(R.id.activity_more_bonus_qa_recycler_view);
        // Waits until the server's three questions are laid out as rows.
        await(() -> questions.getAdapter() != null && questions.getChildCount() == 3);
        // Looks up the row by adapter position 0, so the first question is found whatever the
        // child order is.
        View first = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Как получить бонусную карту?", ((TextView) first.findViewById(R.id.tvQaText)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tvQaTextFull).getVisibility());

        first.findViewById(R.id.clQa).performClick();
        // Idles for 500 ms so that any work posted by the tap finishes before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The view holder is fetched again after the tap, because the row may have been rebound
        // and the earlier view may be stale.
        TextView answer = questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvQaTextFull);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The answer's lines are joined with "\n" in a single text view.
        assertEquals("Карту выдают на кассе любого магазина.\nКарту можно активировать в приложении по номеру телефона.",
                answer.getText().toString());
    }

    /**
     * The More tab's gift row offers the certificate, the flexible card and the corporate card;
     * the certificate's buy button opens the purchase page in the app, the corporate card leads
     * to the feedback screen.
     */
    @Test
    public void giftCardsOfferTheirChoiceAndThePurchasePage() {
        Intent intent = AreaTestSupport.fromMoreTab(R.id.fragment_more_main_gift_cards_selectable_single_view);
        assertEquals(GiftSelectActivity.class.getName(), intent.getComponent().getClassName());
        GiftSelectActivity select = Robolectric.buildActivity(GiftSelectActivity.class, intent).setup().get();
        // The certificate row's value text is read through the custom view's getValueText.
        assertEquals(select.getString(R.string.electronic_certificate), ((SelectableSingleTextView)
                select.findViewById(R.id.activity_gift_select_certificate_view)).getValueText().getText().toString());
        // For the flexible card only the target of the started intent is checked; the screen
        // itself is not built.
        assertEquals(GiftFlexibleCardActivity.class.getName(),
                AreaTestSupport.clickAndGetStarted(select, R.id.activity_gift_select_flexible_card_view).getComponent().getClassName());
        Intent corporate = AreaTestSupport.clickAndGetStarted(select, R.id.activity_gift_select_corporate_card_view);
        assertEquals(GiftCorporateCardActivity.class.getName(), corporate.getComponent().getClassName());
        GiftCorporateCardActivity corporateCard = Robolectric.buildActivity(GiftCorporateCardActivity.class, corporate).setup().get();
        // The corporate card's button leads to the feedback screen rather than to a purchase page.
        assertEquals(FeedbackActivity.class.getName(),
                AreaTestSupport.clickAndGetStarted(corporateCard, R.id.activity_gift_card_button).getComponent().getClassName());

        // Taps the same select screen again; getNextStartedActivity takes the recorded intents in
        // order, so this returns the certificate intent.
        Intent certificate = AreaTestSupport.clickAndGetStarted(select, R.id.activity_gift_select_certificate_view);
        GiftCertificateActivity info = Robolectric.buildActivity(GiftCertificateActivity.class, certificate).setup().get();
        Intent web = AreaTestSupport.clickAndGetStarted(info, R.id.activity_gift_certificate_buy_certificate_button);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The title extra must be the gift cards string, and only the URL's leading part is
        // checked.
        assertEquals(info.getString(R.string.gift_cards), web.getStringExtra(WebActivity.EXTRA_KEY_TITLE));
        assertTrue(web.getStringExtra(WebActivity.EXTRA_KEY_URL).startsWith("https://widget.giftery.cards/"));
    }
}
