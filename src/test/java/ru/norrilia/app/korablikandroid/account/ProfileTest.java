/*
 * Robolectric tests of the profile features reached from the More tab and the settings: the name,
 * children, saved addresses, the checkout address picker and the text of a child's age. Before
 * each test the start data is reloaded and the cached city id is set. The server-backed tests
 * register and log in a fresh user, drive an activity, hand its result back to the launcher with
 * receiveResult, then check both the screen and the server's data through
 * AccountSupport.serverData. The last test binds ChildAdapter rows directly and compares each row
 * with a text built from java.time.Period and the app's plural strings.
 */
package ru.norrilia.app.korablikandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.await;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.logIn;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.pressPositive;
import static ru.norrilia.app.korablikandroid.ShopTestSupport.type;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.awaitDialog;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.newUser;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.openProfile;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.text;
import static ru.norrilia.app.korablikandroid.account.AccountSupport.texts;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;
import ru.norrilia.app.korablikandroid.account.AccountSupport.TestUser;
import ru.norrilia.app.korablikandroid.activities.AddressListActivity;
import ru.norrilia.app.korablikandroid.activities.CheckOrderStatusActivity;
import ru.norrilia.app.korablikandroid.activities.CreateNewAddressActivity;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.activities.MyChildEditActivity;
import ru.norrilia.app.korablikandroid.activities.OrderAddressEditActivity;
import ru.norrilia.app.korablikandroid.activities.SettingsActivity;
import ru.norrilia.app.korablikandroid.adapter.ChildAdapter;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.view.TextInputView;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        ShopTestSupport.server();
    }

    @Before
    public void loadStartData() {
        ShopTestSupport.startData();
        // The city is fixed in the app cache before each test, together with the start data, so
        // screens that read it begin from the same value.
        App.getAppState().getAppSettings().setCityId(1);
    }

    /**
     * The More tab's rows open the order status check and the settings, where the logged-in user's
     * changed name is saved on the server.
     */
    @Test
    public void theMoreTabLeadsToTheSettingsWhereTheNameIsSaved() {
        // ShopTestSupport.providers() runs before MainActivity is built; it is the only test here
        // that builds MainActivity.
        ShopTestSupport.providers();
        TestUser user = newUser();
        logIn(user.email, user.password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_bottom_more).performClick();
        // Idling the main looper lets the tab switch finish, so the More fragment's rows exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_more_main_see_status_order_selectable_single_view).performClick();
        // The click only records an intent, and its component's class name shows which activity
        // the row opens.
        assertEquals(CheckOrderStatusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fragment_more_main_settings_selectable_single_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Settings are built from the exact intent the More tab produced, so any extras it carries
        // are included.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        TextInputView name = settings.findViewById(R.id.activity_settings_name_edit);
        await(() -> user.name.equals(text(name)));
        type(name, "Светлана");
        settings.findViewById(R.id.activity_settings_save_button).performClick();
        // The toast confirms the save, and the server is read only after it so the check sees the
        // saved name.
        await(() -> settings.getString(R.string.account_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Светлана", AccountSupport.serverData("get_user_info").getAsJsonObject().get("client_name").getAsString());
    }

    /**
     * From the settings a child is added with name, gender and a birthday from the date picker,
     * then opened from the list and renamed, then deleted; the list follows each step.
     */
    @Test
    public void addEditAndDeleteAChild() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        SettingsActivity settings = openProfile(user.name);
        RecyclerView children = settings.findViewById(R.id.activity_settings_children_recycler);

        settings.findViewById(R.id.activity_settings_add_child_text).performClick();
        ShadowActivity.IntentForResult add = shadowOf(settings).getNextStartedActivityForResult();
        // The add-child click opens the same edit screen that is later used for editing, for a
        // result.
        MyChildEditActivity edit = Robolectric.buildActivity(MyChildEditActivity.class, add.intent).setup().get();
        edit.findViewById(R.id.activity_my_child_edit_girl_radio).performClick();
        edit.findViewById(R.id.activity_my_child_edit_birthday_text).performClick();
        // The birthday field opens a date picker, which is taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month values are zero-based, so 4 appears as 05 in the field text.
        picker.updateDate(2020, 4, 17);
        pressPositive(picker);
        assertEquals("17.05.2020", ((TextView) edit.findViewById(R.id.activity_my_child_edit_birthday_text)).getText().toString());
        type(edit.findViewById(R.id.activity_my_child_edit_name_edit), "Соня");
        edit.findViewById(R.id.activity_my_child_edit_save_button).performClick();
        await(edit::isFinishing);
        // The list reloads only once the result is handed back.
        shadowOf(settings).receiveResult(add.intent, Activity.RESULT_OK, null);
        // A row reads as the name, a comma and the age, so only the start of the text is matched.
        await(() -> children.getChildCount() == 1 && texts(children).startsWith("Соня, "));

        // Clicking the only row opens the edit screen filled with that child's data.
        children.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        MyChildEditActivity change = Robolectric.buildActivity(MyChildEditActivity.class, open.intent).setup().get();
        assertEquals("Соня", text(change.findViewById(R.id.activity_my_child_edit_name_edit)));
        assertTrue(((RadioButton) change.findViewById(R.id.activity_my_child_edit_girl_radio)).isChecked());
        type(change.findViewById(R.id.activity_my_child_edit_name_edit), "Софья");
        change.findViewById(R.id.activity_my_child_edit_save_button).performClick();
        await(change::isFinishing);
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, null);
        await(() -> texts(children).startsWith("Софья, "));
        // After the rename, the server still holds the birthdate entered through the picker, in
        // dd.MM.yyyy form.
        assertEquals("17.05.2020", AccountSupport.serverData("get_user_children").getAsJsonArray()
                .get(0).getAsJsonObject().get("birthdate").getAsString());

        children.getChildAt(0).performClick();
        ShadowActivity.IntentForResult remove = shadowOf(settings).getNextStartedActivityForResult();
        MyChildEditActivity delete = Robolectric.buildActivity(MyChildEditActivity.class, remove.intent).setup().get();
        // Deleting asks for confirmation with the account_delete_child dialog.
        delete.findViewById(R.id.activity_my_child_edit_delete_button).performClick();
        pressPositive(awaitDialog(delete.getString(R.string.account_delete_child)));
        await(delete::isFinishing);
        shadowOf(settings).receiveResult(remove.intent, Activity.RESULT_OK, null);
        // Both the adapter and the server must end up with no children.
        await(() -> children.getAdapter().getItemCount() == 0);
        assertEquals(0, AccountSupport.serverData("get_user_children").getAsJsonArray().size());
    }

    /** An address saved by the settings' new-address form is listed there, then deleted after confirming. */
    @Test
    public void addAndDeleteAnAddress() {
        TestUser user = newUser();
        logIn(user.email, user.password);
        SettingsActivity settings = openProfile(user.name);
        settings.findViewById(R.id.activity_settings_add_address_text).performClick();
        ShadowActivity.IntentForResult add = shadowOf(settings).getNextStartedActivityForResult();
        // The form's own result code is passed back, so the settings receive whatever the form
        // set.
        CreateNewAddressActivity form = Robolectric.buildActivity(CreateNewAddressActivity.class, add.intent).setup().get();
        type(form.findViewById(R.id.activity_create_new_address_city_input), "Москва");
        type(form.findViewById(R.id.activity_create_new_address_street_input), "ул. Арбат");
        type(form.findViewById(R.id.activity_create_new_address_house_input), "5");
        type(form.findViewById(R.id.activity_create_new_address_flat_input), "12");
        form.findViewById(R.id.activity_create_new_address_button).performClick();
        await(form::isFinishing);
        shadowOf(settings).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        RecyclerView addresses = settings.findViewById(R.id.activity_settings_addresses_recycler);
        await(() -> addresses.getChildCount() == 1);
        // The whole row yields one line, so it holds a single TextView with the formatted address
        // and its prefixes.
        assertEquals("г. Москва, ул. Арбат, д. 5, кв. 12\n", texts(addresses.getChildAt(0)));

        // Deletion starts from the row's own icon and is only sent after the delete_address
        // confirmation.
        addresses.getChildAt(0).findViewById(R.id.view_item_profile_address_delete_icon).performClick();
        pressPositive(awaitDialog(settings.getString(R.string.delete_address)));
        View empty = settings.findViewById(R.id.activity_settings_addresses_empty_view);
        // The empty view becoming visible marks the list's reload after the delete.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, addresses.getAdapter().getItemCount());
        assertEquals(0, AccountSupport.serverData("get_user_addresses").getAsJsonArray().size());
    }

    /**
     * Checkout's address screen, opened with the delivery city: an address found by its street and
     * house is returned with the city once the user is done.
     */
    @Test
    public void pickADeliveryAddress() {
        Intent intent = new Intent(App.getAppContext(), OrderAddressEditActivity.class);
        // The screen is opened as checkout would open it, with the city id and name in these
        // extras.
        intent.putExtra("key_address_city_id", 1);
        intent.putExtra("key_address_city_name", "Москва");
        OrderAddressEditActivity edit = Robolectric.buildActivity(OrderAddressEditActivity.class, intent).setup().get();
        View ready = edit.findViewById(R.id.activity_order_address_edit_ready_button);
        // Ready stays disabled until an address is chosen.
        assertFalse(ready.isEnabled());

        edit.findViewById(R.id.activity_order_address_edit_address_text).performClick();
        ShadowActivity.IntentForResult search = shadowOf(edit).getNextStartedActivityForResult();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, search.intent).setup().get();
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The search box is the toolbar's action view. setQuery with submit false only changes the
        // text, so the list must search as the text changes.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery("Тверская 7", false);
        RecyclerView found = list.findViewById(R.id.activity_address_list_recycler_view);
        await(() -> found.getChildCount() > 0);
        // Picking the first match finishes the list at once, with the address placed in its result
        // intent.
        found.getChildAt(0).findViewById(R.id.view_item_address_name_text).performClick();
        assertTrue(list.isFinishing());

        // Passing that intent back fills the address field, with a city prefix added before the
        // street.
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("г. Москва, ул. Тверская, д. 7",
                ((TextView) edit.findViewById(R.id.activity_order_address_edit_address_text)).getText().toString());
        ready.performClick();
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Result keys mirror the input keys with a result_ prefix, and the city comes back
        // unchanged.
        assertEquals(1, result.getIntExtra("result_key_address_city_id", 0));
        assertEquals("Москва", result.getStringExtra("result_key_address_city_name"));
        assertEquals("г. Москва, ул. Тверская, д. 7", result.getStringExtra("result_key_address_value"));
    }

    /**
     * A child's age counts whole months: before the day of the month the month has not been
     * completed (one month short of a birthday is 11 months, a month and a few days short of one is
     * not a year yet).
     */
    @Test
    public void aChildsAgeCountsWholeMonths() {
        // The settings screen only provides a context and the recycler that serves as parent for
        // the rows.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        // Each birthday sits a day short of a month or year boundary, except the last, which is
        // exact. For example, minus one year plus one day gives 0 years, 11 months and some days,
        // shown as months only. Minus three years plus two months plus one day gives 2 years and 9
        // months.
        List<LocalDate> birthdays = List.of(
                today.minusYears(4).minusMonths(1).plusDays(1),
                today.minusYears(2).minusMonths(3).plusDays(1),
                today.minusYears(3).plusMonths(2).plusDays(1),
                today.minusYears(1).plusDays(1),
                today.minusYears(5).minusMonths(2));
        List<Child> children = new ArrayList<>();
        for (LocalDate birthday : birthdays) {
            Child child = new Child();
            child.setName("Миша");
            // Birthdays are stored as dd.MM.yyyy strings, the same form the edit screen writes.
            child.setBirthday(birthday.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
            children.add(child);
        }
        RecyclerView list = settings.findViewById(R.id.activity_settings_children_recycler);
        ChildAdapter adapter = new ChildAdapter(settings, children);

        for (int i = 0; i < birthdays.size(); i++) {
            // Each row is created and bound directly, without layout, so every item view is read
            // on its own.
            ChildAdapter.ChildViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            Period age = Period.between(birthdays.get(i), today);
            // A zero part is left out, and ' и ' is added only when both parts are present. None
            // of these birthdays gives both parts zero.
            String years = age.getYears() > 0
                    ? settings.getResources().getQuantityString(R.plurals.number_of_years, age.getYears(), age.getYears()) : "";
            String months = age.getMonths() > 0
                    ? settings.getResources().getQuantityString(R.plurals.number_of_month, age.getMonths(), age.getMonths()) : "";
            String expected = "Миша, " + years + (years.isEmpty() || months.isEmpty() ? "" : " и ") + months + "\n";
            // The birthday serves as the failure message, naming the case that broke.
            assertEquals(birthdays.get(i).toString(), expected, texts(row.itemView));
        }
    }
}
