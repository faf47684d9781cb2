/*
 * Shows courier delivery terms for a chosen city. The city row opens a city picker through the
 * Activity Result API, and the cost section lists a fixed set of price-range rows. The selected
 * city starts from the saved app settings and, after each non-null pick, is shown and written back
 * there. onActivityCreated must fill characteristicList before initCostLayout reads it, or no rows
 * would be added.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.Characteristic;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class CourierDeliveryActivity extends AbstractTopActionBarActivity {
    private RelativeLayout cityLayout;
    private TextView cityValueText;
    private LinearLayout costLayout;
    private TextView costTitleText;

    /**
     * The field initializer runs when the activity object is built, before onActivityCreated, so
     * the label can be set from it at once; getName is called on it there, so settings must hold a
     * city.
     */
    private City selectedCity = App.getAppState().getAppSettings().getCity();

    /**
     * Rows for the cost section, one title and value pair each, filled by initTestData.
     */
    List<Characteristic> characteristicList = new ArrayList<>();

    @Override
    public void onActivityCreated() {
        costTitleText = findViewById(R.id.activity_courier_delivery_cost_title_text);
        cityLayout = findViewById(R.id.activity_courier_delivery_city_layout);
        cityValueText = findViewById(R.id.activity_courier_delivery_city_value_text);
        cityValueText.setText(selectedCity.getName());
        costLayout = findViewById(R.id.activity_courier_delivery_cost_layout);

        TextStyler.setMediumFont(costTitleText);

        // Order matters: the list must be populated before initCostLayout inflates one view per
        // entry.
        initCityLayout();
        initTestData();
        initCostLayout();
    }

    private void initCityLayout() {

        // Registration happens during creation because the Activity Result API requires it before
        // the activity is started; a null result leaves the current city unchanged.
        ActivityResultLauncher<CityContractInput> selectCityActivityResultLauncher =
                registerForActivityResult(new CityContract(), city -> {
                    if(city == null) {
                        return;
                    }

                    selectedCity = city;
                    cityValueText.setText(city.getName());
                    // Saving to settings makes the pick the app-wide city, so the next opening of
                    // this screen starts from it.
                    App.getAppState().getAppSettings().setCity(selectedCity);
                });


        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedCity starts as the saved city and follows each pick.
                selectCityActivityResultLauncher.launch(new CityContractInput(selectedCity.getId()));
            }
        });
    }

    /**
     * Inflates one row per list entry into costLayout. Every row except the last loses its bottom
     * margin, so with three entries rows 0 and 1 are tightened and row 2 keeps its margin. The
     * 14sp text size is set in code for both views regardless of the row layout.
     */
    private void initCostLayout() {
        for (int i = 0; i < characteristicList.size(); i++) {
            View costItem = View.inflate(this, R.layout.view_item_characteristics, null);

            TextView title = costItem.findViewById(R.id.view_list_item_characteristics_title);
            TextView value = costItem.findViewById(R.id.view_list_item_characteristics_value);

            if (i != (characteristicList.size() - 1)) {
                CommonUtils.resetBottomMargin(title);
                CommonUtils.resetBottomMargin(value);
            }

            TextStyler.setRegularFont(title);
            TextStyler.setRegularFont(value);

            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            title.setText(characteristicList.get(i).getTitle());
            value.setText(characteristicList.get(i).getValue());

            costLayout.addView(costItem);
        }
    }

    /**
     * Fixed three-row table: each title is an order-sum range and each value the delivery charge
     * for it.
     */
    private void initTestData() {
        characteristicList.add(new Characteristic("До 2 000 ₽", "доставка 250 ₽"));
        characteristicList.add(new Characteristic("2 000 - 3 000 ₽", "доставка 150 ₽"));
        characteristicList.add(new Characteristic("3 000 ₽+", "доставка бесплатно"));
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.delivery_courier);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_courier_delivery;
    }
}
