/*
 * Shows the delivery conditions for one city. onActivityCreated binds the views and reads the
 * extras, then picks the city: one loaded by id through CityRepository, or the city saved in app
 * settings. Once a city is known, its name is shown and initDeliveryData fetches its rules through
 * the base service. The response selects one of three displays: a red "not available" message, a
 * regional "calculate delivery" message, or up to three price-band rows. Choosing another city
 * through the CityContract launcher saves it to app settings and reloads the rules the same way,
 * so the city and cityId fields carry state between these paths.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.DeliveryRule;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DeliveryRulesResponse;
import ru.norrilia.app.korablikandroid.favourite.CityDataCallback;
import ru.norrilia.app.korablikandroid.favourite.CityRepository;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

/**
 * Страница условий доставки.
 */
public class DeliveryActivity extends AbstractTopActionBarActivity {

    /**
     * Boolean extra; when true, the pickup block and its title are hidden and the screen title
     * becomes the courier-only string.
     */
    public static final String EXTRA_KEY_HIDE_PICKUP_INFO = "key_hide_pickup_info";
    /**
     * Int extra; a non-zero value makes the screen load that city by id instead of using the city
     * saved in settings.
     */
    public static final String EXTRA_KEY_CITY_ID = "key_city_id";

    private TextView firstConditionText;
    private TextView secondConditionText;
    private TextView thirdConditionText;
    private TextView firstValueText;
    private TextView secondValueText;
    private TextView thirdValueText;
    private TextView calculateDeliveryText;
    private TextView weightWarningText;
    private TextView cityText;
    private TextView pickupTitleText;
    private ConstraintLayout rulesLayout;
    private ConstraintLayout pickupConstraintLayout;
    private ConstraintLayout cityLayout;
    /**
     * Zero means no id was passed, and initCityData treats it as "use the settings city".
     */
    private int cityId = 0;
    /**
     * Stays null until a city is resolved; clicks on the city row are ignored while it is null.
     */
    private City city = null;
    private boolean isHidePickupInfo = false;

    /**
     * Looks the pickup views up again before hiding them, so it does not depend on the fields
     * already being assigned.
     */
    private void hidPickupInfo(){
        pickupConstraintLayout = findViewById(R.id.activity_delivery_info_layout);
        pickupTitleText = findViewById(R.id.activity_delivery_title_text);
        pickupConstraintLayout. setVisibility(View.GONE);
        pickupTitleText. setVisibility(View.GONE);
    }

    private void initCityData() {
        if (cityId != 0) {
            loadCityById();
        } else {
            // The saved city may be null, in which case initCiyViewAndDeliveryData returns at once
            // and no rules are requested.
            city = App.getAppState().getAppSettings().getCity();
            initCiyViewAndDeliveryData(city);
        }
    }

    private void initCityLayout() {
        // The launcher is registered while the activity is being created, as AndroidX requires
        // before the activity is started, and the click listener below only launches it.
        ActivityResultLauncher<CityContractInput> selectCityActivityResultLauncher = registerForActivityResult(
                new CityContract(),
                city -> {
                    // A null result means the picker closed without a choice, so the current city
                    // and rules stay as they are.
                    if (city == null) {
                        return;
                    }

                    this.city = city;

                    // The chosen city is saved to app settings as well as to the field, so later
                    // screens that read settings get it too.
                    App.getAppState().getAppSettings().setCity(this.city);
                    initCiyViewAndDeliveryData(this.city);
                });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started with the current city's id, so there is nothing to pass
                // until a city is known.
                if(city == null) {
                    return;
                }
                selectCityActivityResultLauncher.launch(new CityContractInput(city.getId()));
            }
        });
    }

    /**
     * Shows the city name and then requests the rules for that city's id; a null city does
     * neither.
     */
    private void initCiyViewAndDeliveryData(City city) {
        if (city == null) {
            return;
        }

        cityText.setText(city.getName());
        initDeliveryData(city.getId());
    }

    /**
     * Fills one condition row and its value row and makes both visible. For example, priceFrom 0,
     * priceTo 3000 and cost 300 give "От 0 до 3000 " and " - доставка " followed by
     * ProductUtils.formatPrice(300).
     */
    private void initCondition(int priceFrom, int priceTo, int cost, TextView condition, TextView value) {

        String fromString = "От " + priceFrom + " ";
        String textCondition;

        // A priceTo of 0 or below, or of 1000000 and above, is treated as no upper bound, so
        // priceFrom 5000 with priceTo 0 shows just "От 5000 ".
        if (priceTo > 0 && priceTo < 1000000) {
            textCondition = fromString + 	"до " + priceTo + " ";

        } else {
            textCondition = fromString;
        }

        condition.setVisibility(View.VISIBLE);
        value.setVisibility(View.VISIBLE);

        condition.setText(textCondition);

        String delivery;

        // A cost of 0 is shown as the word "бесплатно" instead of a formatted price.
        if (cost == 0) {
            delivery = " - " + "доставка " + "бесплатно";
        } else {
            delivery = " - " + "доставка " + ProductUtils.formatPrice(cost);
        }

        value.setText(delivery);

    }

    /**
     * Only keys that are present overwrite the fields; missing keys keep the defaults false and 0.
     */
    private void initDataFromExtras(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        if (arguments.containsKey(EXTRA_KEY_HIDE_PICKUP_INFO)) {
            isHidePickupInfo = arguments.getBoolean(EXTRA_KEY_HIDE_PICKUP_INFO);
        }

        if (arguments.containsKey(EXTRA_KEY_CITY_ID)) {
            cityId = arguments.getInt(EXTRA_KEY_CITY_ID);
        }
    }

    /**
     * Shows the first rule always, the second when there are two or more, and the third when there
     * are three or more. Any rules after the third are not shown.
     */
    private void initDeliveryConditionsView(List<DeliveryRule> deliveryRules) {

        // When this method runs, the rules rows replace the calculate/not-available message.
        calculateDeliveryText.setVisibility(View.GONE);
        if (deliveryRules == null || deliveryRules.size() == 0) {
            rulesLayout.setVisibility(View.GONE);
            return;
        }

        // The second and third rows are hidden first, so a city with one rule does not keep rows
        // left over from a previously shown city with three.
        secondConditionText.setVisibility(View.GONE);
        secondValueText.setVisibility(View.GONE);
        thirdConditionText.setVisibility(View.GONE);
        thirdValueText.setVisibility(View.GONE);
        // The weight warning goes with the price rows and is shown whenever at least one rule
        // exists.
        weightWarningText.setVisibility(View.VISIBLE);

        rulesLayout.setVisibility(View.VISIBLE);

        DeliveryRule rule = deliveryRules.get(0);
        initCondition(rule.getPriceFrom(), rule.getPriceTo(), rule.getCost(), firstConditionText, firstValueText);

        if (deliveryRules.size() >= 2) {
            secondConditionText.setVisibility(View.VISIBLE);
            secondValueText.setVisibility(View.VISIBLE);

            rule = deliveryRules.get(1);
            initCondition(rule.getPriceFrom(), rule.getPriceTo(), rule.getCost(), secondConditionText, secondValueText);

        }

        if (deliveryRules.size() >= 3) {
            thirdConditionText.setVisibility(View.VISIBLE);
            thirdValueText.setVisibility(View.VISIBLE);

            rule = deliveryRules.get(2);
            initCondition(rule.getPriceFrom(), rule.getPriceTo(), rule.getCost(), thirdConditionText, thirdValueText);

        }

    }

    /**
     * Shows the progress view and requests the rules. repeatRequest calls this method again with
     * the same cityId, and every callback hides the progress view before doing anything else.
     */
    private void initDeliveryData(int cityId) {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<DeliveryRulesResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<DeliveryRulesResponse>>() {
            @Override
            public void onGetError(Throwable t) {
                hideProgressLoadingView();
                // The subscriber itself is passed to the dialog, and its repeatRequest re-runs
                // this request.
                DialogUtils.showServerErrorDialog(DeliveryActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable t) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(DeliveryActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                initDeliveryData(cityId);
            }

            @Override
            public void onGetData(DataWithErrorResponse<DeliveryRulesResponse> deliveryRulesResponse) {
                hideProgressLoadingView();
                // A null response or null data is routed to onGetError below, which shows the
                // server-error dialog.
                if (deliveryRulesResponse != null && deliveryRulesResponse.getData() != null) {

                    // When delivery is unavailable, the message is shown in red and every rule row
                    // and the weight warning are hidden.
                    if(!deliveryRulesResponse.getData().isDeliveryAvailable()) {
                        calculateDeliveryText.setText(getString(R.string.delivery_not_available_in_your_city));
                        calculateDeliveryText.setTextColor(ContextCompat.getColor(DeliveryActivity.this, R.color.red_87));
                        calculateDeliveryText.setVisibility(View.VISIBLE);
                        firstConditionText.setVisibility(View.GONE);
                        firstValueText.setVisibility(View.GONE);
                        secondConditionText.setVisibility(View.GONE);
                        secondValueText.setVisibility(View.GONE);
                        thirdConditionText.setVisibility(View.GONE);
                        thirdValueText.setVisibility(View.GONE);
                        weightWarningText.setVisibility(View.GONE);
                    }else
                    if (deliveryRulesResponse.getData().isRegion()) {
                        calculateDeliveryText.setText(getString(R.string.calculate_delivery_info));
                        TextStyler.setTextThemeColor(DeliveryActivity.this, calculateDeliveryText, R.style.TransparentTextElement);
                        calculateDeliveryText.setVisibility(View.VISIBLE);
                        firstConditionText.setVisibility(View.GONE);
                        firstValueText.setVisibility(View.GONE);
                        secondConditionText.setVisibility(View.GONE);
                        secondValueText.setVisibility(View.GONE);
                        thirdConditionText.setVisibility(View.GONE);
                        thirdValueText.setVisibility(View.GONE);
                        weightWarningText.setVisibility(View.GONE);
                    } else {
                        // A null or empty rule list goes through initDeliveryConditionsView, which
                        // hides rulesLayout, and the return keeps the line after this block from
                        // making it visible again.
                        initDeliveryConditionsView(deliveryRulesResponse.getData().getDeliveryRuleList());
                        return;
                    }

                    // Both message branches reach this line. An earlier empty rule list may have
                    // hidden rulesLayout, so it is shown again here.
                    rulesLayout.setVisibility(View.VISIBLE);
                } else {
                    onGetError(new Exception());
                }
            }
        };

        // This cityId is the parameter, not the field, so a city chosen in the picker is requested
        // even though the field still holds the extra's id.
        App.getAppState().getBaseService().getDeliveryRules(cityId, subscriber);
    }

    /**
     * An empty result leaves city null, so no rules are loaded and clicks on the city row stay
     * ignored. On error, the dialog retries this whole method.
     */
    private void loadCityById() {

        CityRepository cityRepository = new CityRepository();
        cityRepository.loadCitiesById(cityId, new CityDataCallback() {
            @Override
            public void onCityDataLoaded(List<City> cities) {
                if (cities.size() > 0) {
                    city = cities.get(0);
                    initCiyViewAndDeliveryData(city);
                }
            }

            @Override
            public void onCityDataError(int code, String message) {
                DialogUtils.showServerErrorDialog(DeliveryActivity.this, DeliveryActivity.this::loadCityById);
            }
        });
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_delivery;
    }

    @Override
    public String provideActivityTitle() {
        // The extras are read here as well, so the title reflects isHidePickupInfo whether or not
        // onActivityCreated has already run.
        initDataFromExtras(getIntent().getExtras());
        if(isHidePickupInfo) {
            return getString(R.string.delivery_courier);
        }
        return getString(R.string.delivery_and_pickup);
    }

    @Override
    public void onActivityCreated() {
        cityText = findViewById(R.id.activity_delivery_city_text);
        // The extras must be read before initCityData, because cityId decides which source the
        // city comes from.
        initDataFromExtras(getIntent().getExtras());
        rulesLayout = findViewById(R.id.activity_delivery_rules_layout);
        calculateDeliveryText = findViewById(R.id.activity_delivery_calculate_delivery_info_text);
        firstConditionText = findViewById(R.id.activity_delivery_first_condition_text);
        secondConditionText = findViewById(R.id.activity_delivery_second_condition_text);
        thirdConditionText = findViewById(R.id.activity_delivery_third_condition_text);
        firstValueText = findViewById(R.id.activity_delivery_first_value_text);
        secondValueText = findViewById(R.id.activity_delivery_second_value_text);
        thirdValueText = findViewById(R.id.activity_delivery_third_value_text);
        weightWarningText = findViewById(R.id.activity_delivery_weight_warning_text);
        cityLayout = findViewById(R.id.activity_about_city_layout);
        pickupConstraintLayout = findViewById(R.id.activity_delivery_info_layout);
        pickupTitleText = findViewById(R.id.activity_delivery_title_text);

        TextStyler.setRegularFont(calculateDeliveryText);
        TextStyler.setRegularFont(firstValueText);
        TextStyler.setRegularFont(secondValueText);
        TextStyler.setRegularFont(thirdValueText);
        TextStyler.setRegularFont(firstConditionText);
        TextStyler.setRegularFont(secondConditionText);
        TextStyler.setRegularFont(thirdConditionText);

        if(isHidePickupInfo) {
            hidPickupInfo();
        }

        // Choosing the city starts the rules request. initCityLayout then registers the picker
        // launcher and the click handler on the city row.
        initCityData();
        initCityLayout();
    }
}
