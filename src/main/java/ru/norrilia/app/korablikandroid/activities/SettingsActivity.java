/*
 * Builds the settings screen in onActivityCreated, then lets refreshAccountViews choose between
 * the login button and the profile section from the stored authorization. When logged in, it
 * starts three independent loads for the user, the children and the addresses. The user field is
 * null until loadUser succeeds, and saveProfile does nothing before then. onActivityResult routes
 * each child screen's result by request code: login re-checks the account, child and address
 * results reload their lists, and a confirmed phone updates the local user. Logging out clears the
 * stored user data and runs the same refresh.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.AddressListAdapter2;
import ru.norrilia.app.korablikandroid.adapter.ChildAdapter;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.favourite.ChildrenCallback;
import ru.norrilia.app.korablikandroid.favourite.DataWithErrorCallback;
import ru.norrilia.app.korablikandroid.favourite.UserAddressesCallback;
import ru.norrilia.app.korablikandroid.favourite.UserResponseCallback;
import ru.norrilia.app.korablikandroid.favourite.UserService;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;
import ru.norrilia.app.korablikandroid.view.EmptyListView;
import ru.norrilia.app.korablikandroid.view.TextInputView;

/**
 * Settings and profile: the city, dark mode, and log in or, for a logged-in user, name, e-mail and
 * phone (a new phone is confirmed by SMS), password change, orders, children and saved addresses,
 * and log out.
 */
public class SettingsActivity extends AbstractTopActionBarActivity {

    private static final int REQUEST_LOGIN = 1100;
    private static final int REQUEST_PHONE = 1101;
    private static final int REQUEST_ADDRESS = 1102;
    // The request code ChildAdapter opens the child screen with.
    private static final int REQUEST_CHILD = 1000;

    private TextView cityText;
    private Button loginButton;
    private LinearLayout profileLayout;
    private TextInputView nameEdit;
    private TextInputView emailEdit;
    private TextInputView phoneEdit;
    private RecyclerView childrenRecycler;
    private RecyclerView addressesRecycler;
    private EmptyListView addressesEmptyView;

    private User user;

    /**
     * The launcher is registered while the activity is being constructed, which
     * registerForActivityResult requires before the activity is started.
     */
    private final ActivityResultLauncher<CityContractInput> cityLauncher =
            registerForActivityResult(new CityContract(), city -> {
                // A null result leaves the saved city and its text unchanged.
                if (city == null) {
                    return;
                }
                App.getAppState().getAppSettings().setCity(city);
                showCity(city);
            });

    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        cityText = findViewById(R.id.activity_settings_city_text);
        loginButton = findViewById(R.id.activity_settings_login_button);
        profileLayout = findViewById(R.id.activity_settings_profile_layout);
        nameEdit = findViewById(R.id.activity_settings_name_edit);
        emailEdit = findViewById(R.id.activity_settings_email_edit);
        phoneEdit = findViewById(R.id.activity_settings_phone_edit);
        childrenRecycler = findViewById(R.id.activity_settings_children_recycler);
        addressesRecycler = findViewById(R.id.activity_settings_addresses_recycler);
        addressesEmptyView = findViewById(R.id.activity_settings_addresses_empty_view);

        showCity(App.getAppState().getAppSettings().getCity());
        // The picker is given the saved city id.
        cityText.setOnClickListener(v -> cityLauncher.launch(
                new CityContractInput(App.getAppState().getAppSettings().getCityId())));

        SwitchCompat darkModeSwitch = findViewById(R.id.activity_settings_dark_mode_switch);
        // The switch is set before its listener is attached, so this initial state does not save
        // the preference or change the night mode.
        darkModeSwitch.setChecked(CommonUtils.isNightMode(this));
        darkModeSwitch.setOnCheckedChangeListener((button, checked) -> {
            PrefsHelper.putBoolean("darkModeEnable", checked);
            // The saved flag and the night mode both follow the switch. setDefaultNightMode
            // applies to the whole app, not just this screen.
            AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        loginButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.EXTRA_CLOSE_ON_SUCCESS, true);
            startActivityForResult(intent, REQUEST_LOGIN);
        });

        nameEdit.setOnlyLettersType();
        nameEdit.setSingleLine();
        // The e-mail is shown read-only. saveProfile never reads it.
        emailEdit.getContentEditText().setEnabled(false);
        phoneEdit.setPhoneType();
        childrenRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressesRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressesEmptyView.getEmptyTitleText().setText(R.string.account_no_addresses);

        findViewById(R.id.activity_settings_save_button).setOnClickListener(v -> {
            CommonUtils.hideKeyboard(v);
            saveProfile();
        });
        findViewById(R.id.activity_settings_change_password_text).setOnClickListener(
                v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        findViewById(R.id.activity_settings_orders_text).setOnClickListener(
                v -> startActivity(new Intent(this, OrderActivity.class)));
        findViewById(R.id.activity_settings_add_child_text).setOnClickListener(
                v -> startActivityForResult(new Intent(this, MyChildEditActivity.class), REQUEST_CHILD));
        findViewById(R.id.activity_settings_add_address_text).setOnClickListener(
                v -> startActivityForResult(new Intent(this, CreateNewAddressActivity.class), REQUEST_ADDRESS));
        findViewById(R.id.activity_settings_logout_button).setOnClickListener(v -> {
            App.getAppState().getAppSettings().clearUserData();
            refreshAccountViews();
        });

        refreshAccountViews();
    }

    private void showCity(City city) {
        // A missing city or name shows the label with an empty name after the colon.
        String name = city != null && city.getName() != null ? city.getName() : "";
        cityText.setText(getString(R.string.account_city) + ": " + name);
    }

    private void refreshAccountViews() {
        boolean authorized = AuthChecker.isAuthorized();
        loginButton.setVisibility(authorized ? View.GONE : View.VISIBLE);
        profileLayout.setVisibility(authorized ? View.VISIBLE : View.GONE);
        if (authorized) {
            // The three loads run independently with their own callbacks, and only the user load
            // shows a progress view.
            loadUser();
            loadChildren();
            loadAddresses();
        }
    }

    private void loadUser() {
        showProgressLoadingView();
        new UserService().fetchUserWithLogin(new UserResponseCallback() {
            @Override
            public void onUserDataLoaded(UserResponse response) {
                hideProgressLoadingView();
                // The loaded user is what saveProfile later compares edits against.
                user = response.getUser();
                nameEdit.getContentEditText().setText(user.getClientName());
                emailEdit.getContentEditText().setText(user.getEmail());
                // The phone is stored as a number, so 0 or less shows an empty field and
                // 79001234567 shows as those digits.
                phoneEdit.getContentEditText().setText(user.getPhone() > 0 ? String.valueOf(user.getPhone()) : "");
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                hideProgressLoadingView();
                switch (errorType) {
                    case internetError:
                        DialogUtils.showInternetErrorDialog(SettingsActivity.this, SettingsActivity.this::loadUser);
                        break;
                    case serverError:
                    case dataError:
                        DialogUtils.showServerErrorDialog(SettingsActivity.this, SettingsActivity.this::loadUser);
                        break;
                    default:
                        // Other error types re-check the login and, if it is still valid, start
                        // all three loads again.
                        refreshAccountViews();
                        break;
                }
            }
        }, () -> {
            // The stored login no longer works: the screen falls back to its logged-out state.
            hideProgressLoadingView();
            App.getAppState().getAppSettings().clearUserData();
            refreshAccountViews();
        });
    }

    private void loadChildren() {
        new UserService().loadChildren(this, new ChildrenCallback() {
            @Override
            public void onUserDataLoaded(List<Child> children) {
                // Each load replaces the adapter with a new one.
                childrenRecycler.setAdapter(new ChildAdapter(SettingsActivity.this, children));
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
            }
        });
    }

    private void loadAddresses() {
        new UserService().loadAddresses(this, new UserAddressesCallback() {
            @Override
            public void onUserAddressesLoaded(List<AddressResponse> addressList) {
                // An empty address list shows the empty view. The adapter also receives that view.
                addressesEmptyView.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
                addressesRecycler.setAdapter(new AddressListAdapter2(SettingsActivity.this, addressList, addressesEmptyView));
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
            }
        });
    }

    /**
     * A changed name is saved at once; a changed phone is saved by the SMS confirmation screen.
     */
    private void saveProfile() {
        // Before the user has loaded, nothing can be compared or saved.
        if (user == null) {
            return;
        }
        long phone = phoneEdit.getPhoneValue();
        // The SMS screen opens only for a valid phone that differs from the saved one. An invalid
        // changed phone is skipped silently while the name is still saved.
        if (phone != user.getPhone() && phoneEdit.isValidPhone()) {
            Intent intent = new Intent(this, ProfileEditVerifySmsCodeActivity.class);
            intent.putExtra(ProfileEditVerifySmsCodeActivity.KEY_EXTRA_PHONE, String.valueOf(phone));
            startActivityForResult(intent, REQUEST_PHONE);
        }
        String name = nameEdit.getContentEditText().getText().toString().trim();
        // The name is trimmed, so a blank or unchanged name sends no request.
        if (!name.isEmpty() && !name.equals(user.getClientName())) {
            saveName(name);
        }
    }

    private void saveName(String name) {
        showProgressLoadingView();
        // The name is set on the user before the request and restored on failure, so the next
        // saveProfile compares against the name the server holds.
        String previousName = user.getClientName();
        user.setClientName(name);
        new UserService().updateUser(this, user, new DataWithErrorCallback() {
            @Override
            public void onUserDataLoaded(DataWithErrorResponse response) {
                hideProgressLoadingView();
                Toast.makeText(SettingsActivity.this, R.string.account_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserDataError(UserDataErrorEnum errorType, int errorCode, String message) {
                hideProgressLoadingView();
                user.setClientName(previousName);
                if (errorType == UserDataErrorEnum.internetError) {
                    // Each retry calls saveName again with the same name, which sets the name on
                    // the user again.
                    DialogUtils.showInternetErrorDialog(SettingsActivity.this, () -> saveName(name));
                } else if (CommonUtils.isNotEmpty(message)) {
                    DialogUtils.showServerErrorDialogText(SettingsActivity.this, () -> saveName(name), message);
                } else {
                    DialogUtils.showServerErrorDialog(SettingsActivity.this, () -> saveName(name));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result refreshes the account regardless of the result code, since the refresh
        // re-checks authorization itself.
        if (requestCode == REQUEST_LOGIN) {
            refreshAccountViews();
        } else if (requestCode == REQUEST_CHILD && resultCode == RESULT_OK) {
            loadChildren();
        } else if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            loadAddresses();
        } else if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK && data != null && user != null) {
            // If the result lacks the phone extra, the current phone is kept.
            user.setPhone(data.getLongExtra(ProfileEditVerifySmsCodeActivity.KEY_RESULT_PHONE, user.getPhone()));
            phoneEdit.getContentEditText().setText(String.valueOf(user.getPhone()));
        }
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.options);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_settings;
    }
}
