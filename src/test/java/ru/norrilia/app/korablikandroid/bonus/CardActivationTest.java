/*
 * Robolectric tests that drive the bonus-card activation screens against the test server: the form
 * that takes a name, a phone or e-mail address and a card number, and the confirm screen that
 * takes the SMS code. Robolectric only records the activities a screen starts, so each test builds
 * the next screen itself from the recorded intent. Server replies arrive asynchronously, so
 * results and dialogs are polled with await. The resend countdown is driven by moving the main
 * looper's clock forward with idleFor. Each screen is built after AreaTestSupport.startData(), and
 * codes and mails are read back through ShopTestSupport.server().
 */
package ru.norrilia.app.korablikandroid.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.bonus.AreaTestSupport.dialogMessage;
import static ru.norrilia.app.korablikandroid.bonus.AreaTestSupport.latestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.ActivatingCardsActivity;
import ru.norrilia.app.korablikandroid.activities.ActivatingCardsConfirmCodeActivity;
import ru.norrilia.app.korablikandroid.activities.BonusCardListActivity;
import ru.norrilia.app.korablikandroid.view.TextInputView;

@RunWith(RobolectricTestRunner.class)
public class CardActivationTest {

    /**
     * Calls ShopTestSupport.server() once before any test in the class; the tests later read SMS
     * codes and mails through the same call.
     */
    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * Form fields are TextInputView wrappers, so the EditText that holds the text is reached
     * through getContentEditText(); the cast fails if the id names another kind of view.
     */
    private static EditText field(Activity activity, int id) {
        return ((TextInputView) activity.findViewById(id)).getContentEditText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the most recent dialog exists and is showing, then returns it; the null check
     * comes first so isShowing() is never called on a missing dialog.
     */
    private static Dialog awaitDialog() {
        await(() -> latestDialog() != null && latestDialog().isShowing());
        return latestDialog();
    }

    /**
     * Start data are loaded before the form is built, and setup() takes the form through its whole
     * start-up before it is returned.
     */
    private static ActivatingCardsActivity openForm() {
        AreaTestSupport.startData();
        return Robolectric.buildActivity(ActivatingCardsActivity.class).setup().get();
    }

    /**
     * Lets a test begin at the code step with a phone and card of its choosing and a fixed client
     * name, without going through the form.
     */
    private static ActivatingCardsConfirmCodeActivity openConfirm(String phone, String card) {
        AreaTestSupport.startData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivatingCardsConfirmCodeActivity.class)
                .putExtra(ActivatingCardsConfirmCodeActivity.KEY_EXTRA_PHONE, phone)
                .putExtra(ActivatingCardsConfirmCodeActivity.KEY_EXTRA_CARD_CODE, card)
                .putExtra(ActivatingCardsConfirmCodeActivity.KEY_EXTRA_CLIENT_NAME, "Ольга");
        return Robolectric.buildActivity(ActivatingCardsConfirmCodeActivity.class, intent).setup().get();
    }

    /**
     * The cards screen's button opens the form with the user's name; in phone mode the user's
     * phone is filled in, the SMS code the server sent activates the card, and the card is then
     * on the user's cards screen.
     */
    @Test
    public void activatesACardByPhoneWithTheSmsCode() {
        AreaTestSupport.startData();
        // user[0] serves below both as the expected phone text and as the key for the SMS code the
        // server stores.
        String[] user = AreaTestSupport.newLoggedInUser();
        BonusCardListActivity list = Robolectric.buildActivity(BonusCardListActivity.class).setup().get();
        list.findViewById(R.id.activity_bonus_card_list_activate_button).performClick();
        // The form is built from the intent the list recorded, so it gets whatever extras the
        // button put there; the name is filled in asynchronously, hence the wait.
        ActivatingCardsActivity form = Robolectric.buildActivity(ActivatingCardsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> field(form, R.id.activity_activation_card_name_edit).getText().toString().equals("Ольга"));

        form.findViewById(R.id.activity_activation_card_phone_radio_button).performClick();
        // The expected text drops the first character of user[0], puts +7 in its place and splits
        // the rest 3-3-2-rest, so an 11-digit 79991234567 becomes +7 999 123 45 67.
        assertEquals("+7 " + user[0].substring(1, 4) + " " + user[0].substring(4, 7) + " " + user[0].substring(7, 9)
                + " " + user[0].substring(9), field(form, R.id.activity_activation_card_phone_or_email_edit).getText().toString());
        String card = AreaTestSupport.newCardNumber();
        field(form, R.id.activity_activation_card_bonus_card_edit).setText(card);
        form.findViewById(R.id.activity_activation_cards_next_button).performClick();
        ShadowActivity formShadow = shadowOf(form);
        // peekNextStartedActivity leaves the intent in place while polling, and the next line then
        // takes it with getNextStartedActivity, so it is consumed only once it exists.
        await(() -> formShadow.peekNextStartedActivity() != null);
        Intent next = formShadow.getNextStartedActivity();
        assertEquals(ActivatingCardsConfirmCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(form.isFinishing());

        ActivatingCardsConfirmCodeActivity confirm = Robolectric.buildActivity(ActivatingCardsConfirmCodeActivity.class, next).setup().get();
        ((EditText) confirm.findViewById(R.id.activity_activating_cards_confirm_code_edit))
                .setText(ShopTestSupport.server().lastSmsCode(user[0]));
        confirm.findViewById(R.id.activity_activating_cards_confirm_next_button).performClick();
        Dialog done = awaitDialog();
        assertEquals(confirm.getString(R.string.request_on_activate_card_by_phone_message), dialogMessage(done));
        // Pressing the dialog's positive button is what must finish the confirm screen.
        ShopTestSupport.pressPositive(done);
        assertTrue(confirm.isFinishing());

        // A freshly built list screen reloads the cards, and its pager must then hold one page.
        BonusCardListActivity again = Robolectric.buildActivity(BonusCardListActivity.class).setup().get();
        ViewPager pager = again.findViewById(R.id.activity_bonus_card_list_view_pager);
        await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * After the countdown the resend action asks the server for a new code; the countdown starts
     * again and goes down one second per second, and the new code activates the card.
     */
    @Test
    public void resendAfterTheCountdownSendsANewCode() {
        String phone = AreaTestSupport.newPhone();
        ActivatingCardsConfirmCodeActivity confirm = openConfirm(phone, AreaTestSupport.newCardNumber());
        View resend = confirm.findViewById(R.id.activity_activating_cards_confirm_resent_action_text);
        // The resend action stays hidden while the countdown runs.
        assertEquals(View.GONE, resend.getVisibility());

        // Moving the clock 181 s runs the countdown out: the check below shows it restarts at 180
        // s, 170 s being left after 10 s, so 181 s passes its end by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The resend request is asynchronous; waiting for a stored code for this phone keeps the
        // checks that follow from racing it.
        await(() -> ShopTestSupport.server().lastSmsCode(phone) != null);
        assertEquals(View.GONE, resend.getVisibility());
        // 180 − 10 = 170, so the label must read the resent_after string followed by 170, one step
        // per elapsed second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(confirm.getString(R.string.resent_after) + " 170 c",
                text(confirm, R.id.activity_activating_cards_confirm_resent_info_text));

        ((EditText) confirm.findViewById(R.id.activity_activating_cards_confirm_code_edit))
                .setText(ShopTestSupport.server().lastSmsCode(phone));
        confirm.findViewById(R.id.activity_activating_cards_confirm_next_button).performClick();
        assertEquals(confirm.getString(R.string.request_on_activate_card_by_phone_message), dialogMessage(awaitDialog()));
    }

    /**
     * In e-mail mode the server mails the activation link for the card; the dialog's button closes
     * the form.
     */
    @Test
    public void activatesACardByEmail() {
        ActivatingCardsActivity form = openForm();
        // In e-mail mode the shared contact field takes an address instead of a phone.
        form.findViewById(R.id.activity_activation_card_email_radio_button).performClick();
        // Building the address from a new phone number gives each run its own mailbox, so the
        // count of exactly one mail below is not spoiled by earlier mails.
        String email = "card" + AreaTestSupport.newPhone() + "@example.com";
        String card = AreaTestSupport.newCardNumber();
        field(form, R.id.activity_activation_card_name_edit).setText("Ольга");
        field(form, R.id.activity_activation_card_phone_or_email_edit).setText(email);
        field(form, R.id.activity_activation_card_bonus_card_edit).setText(card);
        form.findViewById(R.id.activity_activation_cards_next_button).performClick();

        Dialog done = awaitDialog();
        assertEquals(form.getString(R.string.request_on_activate_card_by_email_message), dialogMessage(done));
        assertEquals(1, ShopTestSupport.server().messagesTo(email).size());
        // The one mail must contain the card number that was typed.
        assertTrue(ShopTestSupport.server().messagesTo(email).get(0).contains(card));
        ShopTestSupport.pressPositive(done);
        assertTrue(form.isFinishing());
    }

    /**
     * The scanner icon starts the barcode scanner, and its result lands in the card field under
     * the card mask; a number shorter than the mask is refused with the card error.
     */
    @Test
    public void theScannedNumberTakesTheCardMaskAndAShortNumberIsRefused() {
        ActivatingCardsActivity form = openForm();
        form.findViewById(R.id.activity_activation_card_phone_radio_button).performClick();
        form.findViewById(R.id.activity_activation_card_scanner_icon).performClick();
        // The scanner is started for a result; its recorded intent is needed to hand the result
        // back with receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's text comes back under the SCAN_RESULT extra; 16 digits fill the card mask
        // as four groups of four, so 1234567812345678 becomes 1234 5678 1234 5678.
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1234567812345678"));
        EditText card = field(form, R.id.activity_activation_card_bonus_card_edit);
        assertEquals("1234 5678 1234 5678", card.getText().toString());

        field(form, R.id.activity_activation_card_name_edit).setText("Ольга");
        field(form, R.id.activity_activation_card_phone_or_email_edit).setText("9991234567");
        // Eight digits fill only two of the mask's four groups, so the click must show the card
        // error instead of sending.
        card.setText("12345678");
        form.findViewById(R.id.activity_activation_cards_next_button).performClick();
        assertEquals(form.getString(R.string.enter_correct_card_number), text(form, R.id.activity_activation_bonus_card_error_text));
    }

    /**
     * The next button waits for all three fields; a malformed phone in phone mode and a malformed
     * address in e-mail mode each get their own error, and nothing is sent.
     */
    @Test
    public void eachModeRefusesItsOwnMalformedContact() {
        ActivatingCardsActivity form = openForm();
        View next = form.findViewById(R.id.activity_activation_cards_next_button);
        form.findViewById(R.id.activity_activation_card_phone_radio_button).performClick();
        field(form, R.id.activity_activation_card_name_edit).setText("Ольга");
        // Six digits are too few for a phone, yet the button's state depends only on the three
        // fields being filled; the malformed phone is caught by the click.
        field(form, R.id.activity_activation_card_phone_or_email_edit).setText("999123");
        assertFalse(next.isEnabled());
        field(form, R.id.activity_activation_card_bonus_card_edit).setText(AreaTestSupport.newCardNumber());
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(form.getString(R.string.enter_correct_phone), text(form, R.id.activity_activation_phone_or_email_error_text));

        form.findViewById(R.id.activity_activation_card_email_radio_button).performClick();
        // The same contact field in e-mail mode: an address with nothing after @ gets the e-mail
        // error instead of the phone error.
        field(form, R.id.activity_activation_card_phone_or_email_edit).setText("olga@");
        next.performClick();
        assertEquals(form.getString(R.string.enter_correct_email_address), text(form, R.id.activity_activation_phone_or_email_error_text));
        // Queued main-thread work is run before the check that no dialog appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(latestDialog());
    }

    /**
     * A wrong code is shown under the field and cleared by typing; a card already bound to
     * another user gets the server's message in a dialog.
     */
    @Test
    public void theConfirmScreenShowsAWrongCodeAndTheServersRefusal() {
        AreaTestSupport.startData();
        String[] owner = AreaTestSupport.newLoggedInUser();
        String card = AreaTestSupport.addCard(owner[0]);
        // The card is bound to one user first, then that user's data is cleared, so the confirm
        // screen acts for the new phone rather than for the owner.
        App.getAppState().getAppSettings().clearUserData();
        String phone = AreaTestSupport.newPhone();
        ActivatingCardsConfirmCodeActivity confirm = openConfirm(phone, card);
        EditText code = confirm.findViewById(R.id.activity_activating_cards_confirm_code_edit);
        TextView error = confirm.findViewById(R.id.activity_activating_cards_confirm_error_text);

        // A code the server never sent is refused; the error text appears after the asynchronous
        // reply, and any edit of the field, here clearing it, empties it again.
        code.setText("0000");
        confirm.findViewById(R.id.activity_activating_cards_confirm_next_button).performClick();
        await(() -> error.getText().length() > 0);
        assertEquals("Некорректный код подтверждения", error.getText().toString());
        code.setText("");
        assertEquals("", error.getText().toString());

        // The 181 s end the 180 s countdown, so resend is possible and the server issues a real
        // code for the new phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        confirm.findViewById(R.id.activity_activating_cards_confirm_resent_action_text).performClick();
        await(() -> ShopTestSupport.server().lastSmsCode(phone) != null);
        code.setText(ShopTestSupport.server().lastSmsCode(phone));
        confirm.findViewById(R.id.activity_activating_cards_confirm_next_button).performClick();
        // Even with a correct code the server refuses a card that already has an owner; its
        // message is shown in a dialog, and unlike a success the screen stays open.
        assertEquals("Карта уже привязана к другому пользователю", dialogMessage(awaitDialog()));
        assertFalse(confirm.isFinishing());
    }
}
