package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;

/**
 * The delivery address for checkout: the city (key_address_city_id, key_address_city_name) and a
 * street and house picked from the address search. Returns them under the result_key_address_*
 * keys; the address id, source and coordinates only when the search gave them.
 */
public class OrderAddressEditActivity extends AbstractTopActionBarActivity {

    private static final int REQUEST_ADDRESS = 1998;

    private int cityId;
    private String cityName;
    private Intent addressData;

    private TextView cityText;
    private TextView addressText;
    private Button readyButton;

    private final ActivityResultLauncher<CityContractInput> cityLauncher =
            registerForActivityResult(new CityContract(), city -> {
                // A cancelled pick gives null. Picking the city already set also returns here, so
                // the chosen address is kept in both cases.
                if (city == null || city.getId() == cityId) {
                    return;
                }
                cityId = city.getId();
                cityName = city.getName();
                // An address found in another city no longer fits.
                addressData = null;
                refreshViews();
            });

    @Override
    public void onActivityCreated() {
        hideShopCartIcon();

        City savedCity = App.getAppState().getAppSettings().getCity();
        // Without a city id from the caller, the saved city's id is used.
        cityId = getIntent().getIntExtra("key_address_city_id", App.getAppState().getAppSettings().getCityId());
        cityName = getIntent().getStringExtra("key_address_city_name");
        // The saved city's name is used only when its id matches, so the label never shows a name
        // that belongs to a different id. If there is no match, the name stays blank.
        if (cityName == null && savedCity != null && savedCity.getId() == cityId) {
            cityName = savedCity.getName();
        }

        cityText = findViewById(R.id.activity_order_address_edit_city_text);
        addressText = findViewById(R.id.activity_order_address_edit_address_text);
        readyButton = findViewById(R.id.activity_order_address_edit_ready_button);

        cityText.setOnClickListener(v -> cityLauncher.launch(new CityContractInput(cityId, true)));
        addressText.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddressListActivity.class);
            intent.putExtra(AddressListActivity.EXTRA_KEY_CITY_ID, cityId);
            // The current address text is passed as the search string, so editing again starts
            // from the last pick.
            intent.putExtra(AddressListActivity.EXTRA_KEY_SEARCH_STRING, addressText.getText().toString());
            startActivityForResult(intent, REQUEST_ADDRESS);
        });
        readyButton.setOnClickListener(v -> returnDataToCaller());

        refreshViews();
    }

    private void refreshViews() {
        cityText.setText(getString(R.string.account_city) + ": " + (cityName != null ? cityName : ""));
        addressText.setText(addressData != null ? addressData.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_VALUE) : "");
        // Ready is enabled only when an address value was picked; returnDataToCaller reads
        // addressData without a null check and relies on this.
        readyButton.setEnabled(addressData != null && addressData.hasExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_VALUE));
    }

    /**
     * Reachable only through the ready button, so addressData is non-null here.
     */
    private void returnDataToCaller() {
        Intent intent = new Intent();
        intent.putExtra("result_key_address_city_id", cityId);
        intent.putExtra("result_key_address_city_name", cityName);
        intent.putExtra("result_key_address_value", addressData.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_VALUE));
        // The optional extras are copied only when present, so the caller can tell a missing id or
        // coordinate from a real 0.
        if (addressData.hasExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_ID)) {
            intent.putExtra("result_key_address_id", addressData.getIntExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_ID, 0));
        }
        if (addressData.hasExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_SOURCE)) {
            intent.putExtra("result_key_address_source", addressData.getStringExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_SOURCE));
        }
        if (addressData.hasExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_LATITUDE)) {
            intent.putExtra("result_key_address_latitude", addressData.getDoubleExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_LATITUDE, 0));
        }
        if (addressData.hasExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_LONGITUDE)) {
            intent.putExtra("result_key_address_longitude", addressData.getDoubleExtra(AddressListActivity.RESULT_EXTRA_KEY_SELECTED_LONGITUDE, 0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or one without data keeps the previous pick.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            addressData = data;
            refreshViews();
        }
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.address_delivery);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_order_address_edit;
    }
}
