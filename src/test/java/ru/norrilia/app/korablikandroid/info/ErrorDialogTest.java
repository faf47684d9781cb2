/*
 * Drives DialogUtils' error dialogs on a FaqActivity and reads each dialog back from the fragment
 * manager under the tag "dialog". The first test counts retry calls through an AtomicInteger
 * callback and checks that cancel finishes the screen. The second test checks the server error
 * text with a code and with a message. It also checks that showing a second dialog removes the
 * first.
 */
package ru.norrilia.app.korablikandroid.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.FaqActivity;
import ru.norrilia.app.korablikandroid.bonus.AreaTestSupport;
import ru.norrilia.app.korablikandroid.fragments.InternetErrorDialogFragment;
import ru.norrilia.app.korablikandroid.util.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    /**
     * Idling the main looper first runs pending fragment transactions. Without it, the lookup
     * right after a show could find nothing, or could still find a dismissed dialog. It returns
     * null when no fragment has the tag.
     */
    private static DialogFragment shown(FaqActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * The no-connection dialog's retry repeats the screen's request once and closes; its close
     * button leaves the screen.
     */
    @Test
    public void theInternetErrorDialogRetriesOnceAndClosesTheScreen() {
        AreaTestSupport.startData();
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The callback is a method reference, and it cannot change a local int, so the count is
        // kept in an AtomicInteger.
        AtomicInteger repeats = new AtomicInteger();
        DialogUtils.showInternetErrorDialog(screen, repeats::incrementAndGet);
        DialogFragment dialog = shown(screen);
        assertTrue(dialog instanceof InternetErrorDialogFragment);
        dialog.getView().findViewById(R.id.internet_error_dialog_retry_button).performClick();
        assertEquals(1, repeats.get());
        // A null lookup shows that the retry both called the callback and dismissed the dialog.
        assertTrue(shown(screen) == null);

        DialogUtils.showInternetErrorDialog(screen, repeats::incrementAndGet);
        shown(screen).getView().findViewById(R.id.internet_error_dialog_cancel_button).performClick();
        assertTrue(screen.isFinishing());
        // The count is still 1, so cancel finishes the screen without calling the retry callback.
        assertEquals(1, repeats.get());
    }

    /**
     * The server error dialog adds the server's code to its text, and a server message replaces
     * the text; a second dialog takes the place of the first.
     */
    @Test
    public void theServerErrorDialogShowsTheCodeOrTheMessage() {
        AreaTestSupport.startData();
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        DialogUtils.showServerErrorDialogWithCode(screen, () -> { }, 500);
        DialogFragment first = shown(screen);
        // With code 500, the base text gets the code appended in parentheses.
        assertEquals("Ошибка сервера (500)",
                ((TextView) first.getView().findViewById(R.id.server_error_dialog_message_text)).getText().toString());

        DialogUtils.showServerErrorDialogWithMessage(screen, () -> { }, 500, "Касса недоступна");
        DialogFragment second = shown(screen);
        // The first dialog is no longer added, so the second replaced it rather than being stacked
        // on top.
        assertFalse(first.isAdded());
        assertEquals("Касса недоступна",
                ((TextView) second.getView().findViewById(R.id.server_error_dialog_message_text)).getText().toString());
    }
}
