/*
 * Collects a new address in eight text fields and posts it through the favourites service. City,
 * street and house are required: only they get watchers, and the create button is enabled only
 * while all three hold text. A press copies every field into a map under fixed API keys and passes
 * it to saveAddress. saveAddress shows progress and reports a server message in a dialog. It
 * offers retries with the same map on failure, and on success returns RESULT_OK and closes.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.TextInputView;

public class CreateNewAddressActivity extends AbstractTopActionBarActivity {
    private TextInputView cityTextInputView;
    private TextInputView streetTextInputView;
    private TextInputView houseTextInputView;
    private Button createNewAddressButton;

    @Override
    public void onActivityCreated() {
        cityTextInputView = findViewById(R.id.activity_create_new_address_city_input);
        streetTextInputView = findViewById(R.id.activity_create_new_address_street_input);
        houseTextInputView = findViewById(R.id.activity_create_new_address_house_input);
        // The optional fields stay local variables; only the click listener, which captures them,
        // needs them.
        TextInputView housingTextInputView = findViewById(R.id.activity_create_new_address_housing_input);
        TextInputView buildingTextInputView = findViewById(R.id.activity_create_new_address_building_input);
        TextInputView entranceTextInputView = findViewById(R.id.activity_create_new_address_entrance_input);
        TextInputView florTextInputView = findViewById(R.id.activity_create_new_address_flor_input);
        TextInputView flatTextInputView = findViewById(R.id.activity_create_new_address_flat_input);

        cityTextInputView.setSingleLine();
        streetTextInputView.setSingleLine();
        houseTextInputView.setSingleLine();
        // House, entrance, floor and flat take digit input; housing and building accept general
        // text.
        houseTextInputView.setDigitType();

        housingTextInputView.setSingleLine();

        buildingTextInputView.setSingleLine();

        entranceTextInputView.setSingleLine();
        entranceTextInputView.setDigitType();

        florTextInputView.setSingleLine();
        florTextInputView.setDigitType();

        flatTextInputView.setSingleLine();
        flatTextInputView.setDigitType();

        createNewAddressButton = findViewById(R.id.activity_create_new_address_button);

        // The button saves the entered address for the logged-in user, then closes the screen.
        createNewAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // inputs and keys are parallel arrays: inputs[i] is stored under keys[i], so both
                // must keep the same order and length; florTextInputView, seventh, lands under
                // "floor".
                TextInputView[] inputs = {cityTextInputView, streetTextInputView, houseTextInputView, housingTextInputView,
                        buildingTextInputView, entranceTextInputView, florTextInputView, flatTextInputView};
                String[] keys = {"city", "street", "house", "housing", "building", "entrance", "floor", "flat"};
                HashMap<String, String> address = new HashMap<>();
                // Credentials go into the same map so they travel with the address; optional
                // fields left blank are still sent, as empty strings.
                ApiHelper.addClientCredentials(address);
                for (int i = 0; i < keys.length; i++) {
                    address.put(keys[i], inputs[i].getContentEditText().getText().toString());
                }
                saveAddress(address);
            }
        });

        // Only the three required fields trigger re-evaluation; edits to optional fields cannot
        // change the button state.
        addAllNotEmptyListener(cityTextInputView.getContentEditText());
        addAllNotEmptyListener(streetTextInputView.getContentEditText());
        addAllNotEmptyListener(houseTextInputView.getContentEditText());

        // Sets the enabled state from the fields' initial contents before any edit happens.
        refreshButtonState();
    }

    /**
     * The map is final and captured by repeatRequest, so a retry resends exactly the values from
     * the original press, even if the fields were edited since.
     */
    private void saveAddress(final HashMap<String, String> address) {
        showProgressLoadingView();
        App.getAppState().getFavouriteService().addAddress(address, new BaseSubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(DataWithErrorResponse data) {
                hideProgressLoadingView();
                // A non-empty error message keeps the user on this screen with a dialog whose
                // button does nothing more; a null response or one without a message counts as
                // success.
                if (data != null && CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    DialogUtils.showConfirmGoOnDialog(CreateNewAddressActivity.this, data.getErrorMessage(), (dialog, which) -> { });
                } else {
                    // RESULT_OK tells the launching screen that the address was saved.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                // The subscriber passes itself as the retry hook; its repeatRequest starts a fresh
                // saveAddress with a new subscriber.
                DialogUtils.showServerErrorDialog(CreateNewAddressActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(CreateNewAddressActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                saveAddress(address);
            }
        });
    }

    private void addAllNotEmptyListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
            }
        });
    }

    /**
     * Whitespace-only text counts as filled, and the five optional fields are not checked.
     */
    private boolean isAllFieldsNotEmpty() {
        return !cityTextInputView.getContentEditText().getText().toString().isEmpty() &&
                !streetTextInputView.getContentEditText().getText().toString().isEmpty() &&
                !houseTextInputView.getContentEditText().getText().toString().isEmpty();
    }

    private void refreshButtonState() {
        createNewAddressButton.setEnabled(isAllFieldsNotEmpty());
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.create_address);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_create_new_address;
    }
}
