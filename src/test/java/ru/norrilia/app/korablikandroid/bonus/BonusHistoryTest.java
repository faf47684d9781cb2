/*
 * Tests the bonus history screen, reached through the "My bonuses" text on the cards screen. Three
 * users are covered: the seeded user, no session, and a new user whose card has no operations.
 * openFromCards builds the cards screen, taps the history text, checks the started intent and
 * builds the history screen from it. Operations arrive asynchronously, so each test polls with
 * await before checking the rows or the empty-list notice.
 */
package ru.norrilia.app.korablikandroid.bonus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.activities.BonusCardListActivity;
import ru.norrilia.app.korablikandroid.activities.BonusHistoryListActivity;

@RunWith(RobolectricTestRunner.class)
public class BonusHistoryTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    private static BonusHistoryListActivity openFromCards() {
        // Only the intent started by the tap is used; the cards screen's own card loading is not
        // awaited.
        BonusCardListActivity list = Robolectric.buildActivity(BonusCardListActivity.class).setup().get();
        list.findViewById(R.id.activity_bonus_card_list_history_text).performClick();
        // Reads the intent Robolectric recorded for the tap, because the history screen is not
        // started for real.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BonusHistoryListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BonusHistoryListActivity.class, intent).setup().get();
    }

    /**
     * "My bonuses" on the cards screen opens the history of the seeded user's card: each row is
     * stamped with the number of the card the operation belongs to.
     */
    @Test
    public void theHistoryShowsEachOperationWithItsCardNumber() {
        AreaTestSupport.startData();
        // Logs in with the seeded account, whose card has at least two operations on the server.
        ShopTestSupport.logIn("test@example.com", "qwerty");
        BonusHistoryListActivity history = openFromCards();
        RecyclerView rows = history.findViewById(R.id.activity_bonus_history_recycler_view);
        // Requiring at least two rows means the loop below checks the card stamp on more than one
        // operation.
        await(() -> rows.getAdapter() != null && rows.getChildCount() >= 2);

        // Only the rows currently laid out as children are checked, not every adapter item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The stamp is the card-number label, then ": ", then the seeded card's number.
            assertEquals(history.getString(R.string.card_number) + ": 2770000000018",
                    ((TextView) row.findViewById(R.id.view_item_bonus_history_card_number_text)).getText().toString());
        }
        assertEquals(View.GONE, history.findViewById(R.id.activity_bonus_history_empty_list_view).getVisibility());
    }

    /** Without a session the server sends no operations: the spinner ends on the empty notice. */
    @Test
    public void noSessionEndsOnTheEmptyNotice() {
        AreaTestSupport.startData();
        // Built directly, without the cards screen, and with no logIn call in this test.
        BonusHistoryListActivity history = Robolectric.buildActivity(BonusHistoryListActivity.class).setup().get();
        await(() -> !history.isProgressLoadingViewShowed());
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_bonus_history_empty_list_view).getVisibility());
    }

    /** A user whose cards have no operations gets the empty-list notice instead of rows. */
    @Test
    public void noOperationsShowTheEmptyNotice() {
        AreaTestSupport.startData();
        String[] user = AreaTestSupport.newLoggedInUser();
        // The new card is bound with a zero balance and has no operations yet.
        AreaTestSupport.addCard(user[0]);
        BonusHistoryListActivity history = openFromCards();
        await(() -> !history.isProgressLoadingViewShowed());
        assertEquals(View.VISIBLE, history.findViewById(R.id.activity_bonus_history_empty_list_view).getVisibility());
    }
}
