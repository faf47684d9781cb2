/*
 * Loads, merges and edits the product filter held in the static categoryFilter, changing it in
 * place. After the parent's onCreate, provideActivityTitle reads the extras, onActivityCreated
 * binds the views and ensures a filter exists, and loadFilters asks the favourites service what
 * the list offers. putOfferedValues merges that reply into the filter and initFilterViews draws
 * every control from it. Slider moves and checkboxes write straight into the filter; picks
 * returned by the list screen and cleared selectors go through applySelection, then
 * initFilterViews redraws everything. Lists are told apart by paramId: negative constants for the
 * four general lists, the server's param ids for options.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.data.Brand;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.CategoryFilterSelectable;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterGeneral;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOption;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOptionValue;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.FilterSelectorTextView;
import ru.norrilia.app.korablikandroid.view.RangeBarView;

/**
 * Filter screen of a product list. The caller hands its filter over in the static categoryFilter
 * (a deep copy) and names the list by the extras; the ranges and values the server offers for that
 * list (get_filters) are put into the filter beside the user's choices. "Show" returns
 * EXTRA_KEY_ACTIVITY_RESULT_UPDATED with the edited filter left in categoryFilter; "reset" returns
 * EXTRA_KEY_ACTIVITY_RESULT_RESET_FILTER. Each list of values is picked in
 * SelectableFilterListActivity.
 */
public class FilterActivity extends AbstractTopActionBarActivity {
    //input
    public static final String EXTRA_KEY_GROUP_TYPE = "key_group_type";
    public static final String EXTRA_KEY_GROUP_ID = "key_group_id";
    public static final String EXTRA_KEY_CAT_ID = "key_cat_id";
    public static final String EXTRA_KEY_SEARCH_STRING = "key_search_string";

    //output
    public static final String EXTRA_KEY_ACTIVITY_RESULT_RESET_FILTER = "extra_key_activity_result_reset_filter";
    public static final String EXTRA_KEY_ACTIVITY_RESULT_UPDATED = "extra_key_activity_result_updated";

    /**
     * Only results carrying this code are applied in onActivityResult.
     */
    private static final int SELECTABLE_FILTER_LIST_REQUEST_CODE = 1999;

    // Param ids of the general lists; the options use the server's own (positive) param ids.
    private static final int PARAM_ID_CATALOG = -1;
    private static final int PARAM_ID_BRAND = -2;
    private static final int PARAM_ID_COLOR = -3;
    private static final int PARAM_ID_SIZE = -4;

    // The filter being edited; the caller reads it back after an "updated" result.
    public static CategoryFilter categoryFilter;

    private String groupType;
    private int groupId;
    private int catId;
    private String searchString;

    private RangeBarView priceRangeBarView;
    private RangeBarView ageRangeBarView;
    private TextView priceTitleText;
    private TextView ageTitleText;
    private FilterSelectorTextView catalogSelector;
    private FilterSelectorTextView brandSelector;
    private FilterSelectorTextView colorSelector;
    private FilterSelectorTextView sizeSelector;
    private LinearLayout optionsLayout;
    private CheckBox saleCheckBox;
    private CheckBox courierCheckBox;

    private void initDataFromExtras(Bundle extras) {
        // With no extras at all the four fields keep their defaults, and a single missing key
        // gives the same: null for the strings and 0 for the ids.
        if (extras == null) return;
        groupType = extras.getString(EXTRA_KEY_GROUP_TYPE);
        groupId = extras.getInt(EXTRA_KEY_GROUP_ID);
        catId = extras.getInt(EXTRA_KEY_CAT_ID);
        searchString = extras.getString(EXTRA_KEY_SEARCH_STRING);
    }

    private void loadFilters() {
        // Each attempt builds its own subscriber; repeatRequest, reached from the error dialogs,
        // starts loadFilters over.
        final BaseSubscriber<DataWithErrorResponse<CategoryFilter>> subscriber = new BaseSubscriber<DataWithErrorResponse<CategoryFilter>>() {
            @Override
            public void onGetData(DataWithErrorResponse<CategoryFilter> resultData) {
                hideProgressLoadingView();
                // A reply without data is handled as a server error, so the user gets the retry
                // dialog instead of empty controls.
                if (resultData == null || resultData.getData() == null) {
                    onGetError(new Exception());
                    return;
                }
                // Merging has to come first, because initFilterViews walks the option list that
                // putOfferedValues sets.
                putOfferedValues(resultData.getData());
                initFilterViews();
            }

            @Override
            public void onGetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showServerErrorDialog(FilterActivity.this, this);
            }

            @Override
            public void onInternetError(Throwable e) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog(FilterActivity.this, this);
            }

            @Override
            public void repeatRequest() {
                loadFilters();
            }
        };
        showProgressLoadingView();
        // categoryFilter is not null here: onActivityCreated creates one before calling this, and
        // the city id is read from it.
        App.getAppState().getFavouritesService().getFilters(groupType, groupId, searchString, catId,
                categoryFilter.getCityId(), subscriber);
    }

    /**
     * Takes the ranges and values the server offers into the filter and keeps the user's choices;
     * a chosen option value stays chosen when the server still offers its id.
     */
    private void putOfferedValues(CategoryFilter offeredFilter) {
        CategoryFilterGeneral general = getGeneral();
        CategoryFilterGeneral offered = offeredFilter.getCategoryFilterGeneral();
        // The offered lists and range ends replace the old ones while the selected fields are left
        // alone, so a chosen price or brand survives the reload; without an offered general block
        // nothing here changes.
        if (offered != null) {
            general.setAgeFrom(offered.getAgeFrom());
            general.setAgeTo(offered.getAgeTo());
            general.setBrandList(offered.getBrandList());
            general.setCatalogList(offered.getCatalogList());
            general.setColorNameList(offered.getColorNameList());
            general.setDiscountValueList(offered.getDiscountValueList());
            general.setGenderList(offered.getGenderList());
            general.setPriceFrom(offered.getPriceFrom());
            general.setPriceTo(offered.getPriceTo());
            general.setSizeNameList(offered.getSizeNameList());
        }

        // With no offered options the filter ends up with an empty option list, and every option
        // choice is dropped.
        List<CategoryFilterOption> options = offeredFilter.getOptionList() != null ? offeredFilter.getOptionList() : new ArrayList<CategoryFilterOption>();
        for (CategoryFilterOption option : options) {
            // Options the server no longer offers disappear when the list is replaced below; an
            // offered option with no earlier choice keeps whatever selection the server sent.
            CategoryFilterOption chosenOption = findOption(categoryFilter.getOptionList(), option.getParamId());
            if (chosenOption == null || chosenOption.getSelectedOptionValueList() == null || option.getOptionValueList() == null)
                continue;
            List<CategoryFilterOptionValue> selectedValues = new ArrayList<>();
            // The stored values are the offered list's own objects, so the contains check in
            // getOptionItems finds them whether or not the value type defines equals. Example:
            // chosen ids "5" and "9", offered "5" and "7", so only the offered "5" stays selected.
            for (CategoryFilterOptionValue value : option.getOptionValueList())
                for (CategoryFilterOptionValue chosenValue : chosenOption.getSelectedOptionValueList())
                    if (value.getValueId() != null && value.getValueId().equals(chosenValue.getValueId()))
                        selectedValues.add(value);
            option.setSelectedOptionValueList(selectedValues);
        }
        categoryFilter.setOptionList(options);
    }

    /**
     * Creates an empty general block on first use, so callers get a block rather than null.
     */
    private CategoryFilterGeneral getGeneral() {
        if (categoryFilter.getCategoryFilterGeneral() == null)
            categoryFilter.setCategoryFilterGeneral(new CategoryFilterGeneral());
        return categoryFilter.getCategoryFilterGeneral();
    }

    /**
     * Returns the first option with that param id, skipping null entries; null when the list is
     * null or nothing matches.
     */
    private static CategoryFilterOption findOption(List<CategoryFilterOption> options, int paramId) {
        if (options == null) return null;
        for (CategoryFilterOption option : options)
            if (option != null && option.getParamId() == paramId)
                return option;
        return null;
    }

    private void initFilterViews() {
        final CategoryFilterGeneral general = getGeneral();

        // Price: a bound left at the end of the offered range is not a choice and is stored as 0.
        float priceTo = general.getSelectedPriceTo() > 0 ? general.getSelectedPriceTo()
                : categoryFilter.getMaxPriceForEmptyCategoryFilter() > 0 ? categoryFilter.getMaxPriceForEmptyCategoryFilter() : general.getPriceTo();
        // The upper handle starts at the chosen price, else at getMaxPriceForEmptyCategoryFilter
        // when positive, else at the offered top; initRangeBar still moves it to the top unless it
        // lies above the start and below the top. Step 0 keeps the price slider continuous, and
        // values are rounded when stored.
        initRangeBar(priceTitleText, priceRangeBarView, general.getPriceFrom(), general.getPriceTo(),
                general.getSelectedPriceFrom(), priceTo, 0, (slider, value, fromUser) -> {
                    List<Float> values = slider.getValues();
                    // Example with an offered range of 100 to 5000 and handles at 100 and 3000:
                    // selectedPriceFrom becomes 0 and selectedPriceTo becomes 3000.
                    general.setSelectedPriceFrom(values.get(0) > general.getPriceFrom() ? Math.round(values.get(0)) : 0);
                    general.setSelectedPriceTo(values.get(1) < general.getPriceTo() ? Math.round(values.get(1)) : 0);
                    refreshRangeText(priceRangeBarView);
                });

        // Age moves in steps of 1 and has no fallback for its upper handle, so without a choice
        // that handle starts at the offered top.
        initRangeBar(ageTitleText, ageRangeBarView, general.getAgeFrom(), general.getAgeTo(),
                general.getSelectedAgeFrom(), general.getSelectedAgeTo(), 1, (slider, value, fromUser) -> {
                    List<Float> values = slider.getValues();
                    general.setSelectedAgeFrom(values.get(0) > general.getAgeFrom() ? Math.round(values.get(0)) : 0);
                    general.setSelectedAgeTo(values.get(1) < general.getAgeTo() ? Math.round(values.get(1)) : 0);
                    refreshRangeText(ageRangeBarView);
                });

        // Only the catalog list is single select; the brand, colour and size lists allow several
        // picks.
        initSelector(catalogSelector, getString(R.string.filter_category), PARAM_ID_CATALOG, true, getCatalogItems());
        initSelector(brandSelector, getString(R.string.brands), PARAM_ID_BRAND, false, getBrandItems());
        initSelector(colorSelector, getString(R.string.color), PARAM_ID_COLOR, false,
                getNameItems(general.getColorNameList(), general.getSelectedColorNameList()));
        initSelector(sizeSelector, getString(R.string.size), PARAM_ID_SIZE, false,
                getNameItems(general.getSizeNameList(), general.getSelectedSizeNameList()));

        // Option selectors are removed and created again on each redraw, because this method runs
        // after every pick and every clear.
        optionsLayout.removeAllViews();
        for (CategoryFilterOption option : categoryFilter.getOptionList()) {
            FilterSelectorTextView optionSelector = new FilterSelectorTextView(this);
            optionsLayout.addView(optionSelector);
            // The server's param id becomes the selector's paramId, which is how applySelection
            // finds the option again.
            initSelector(optionSelector, option.getParamName(), option.getParamId(), false, getOptionItems(option));
        }

        // Listeners are detached before setChecked, which would otherwise fire them and write the
        // restored state back through the handlers of an earlier draw.
        saleCheckBox.setOnCheckedChangeListener(null);
        courierCheckBox.setOnCheckedChangeListener(null);
        saleCheckBox.setChecked(general.isSale());
        courierCheckBox.setChecked(categoryFilter.isDeliveryByCourier());
        saleCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> general.setSale(isChecked));
        courierCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> categoryFilter.setDeliveryByCourier(isChecked));
    }

    /**
     * A range is shown only when the server offers one; the slider's values are the chosen bounds,
     * or the offered ends when none is chosen.
     */
    private void initRangeBar(TextView titleText, RangeBarView rangeBarView, float from, float to,
                              float selectedFrom, float selectedTo, float stepSize, RangeSlider.OnChangeListener listener) {
        RangeSlider rangeBar = rangeBarView.getRangeBar();
        // Clearing first keeps redraws from stacking listeners and keeps setValues below from
        // firing an old one.
        rangeBar.clearOnChangeListeners();
        // An empty or reversed range, for example 0 to 0, hides the title and slider, and no
        // listener is attached.
        if (from >= to) {
            titleText.setVisibility(View.GONE);
            rangeBarView.setVisibility(View.GONE);
            return;
        }
        titleText.setVisibility(View.VISIBLE);
        rangeBarView.setVisibility(View.VISIBLE);
        rangeBar.setValueFrom(from);
        rangeBar.setValueTo(to);
        rangeBar.setStepSize(stepSize);
        float start = selectedFrom > from && selectedFrom < to ? selectedFrom : from;
        // Example for an offered range of 0 to 5000: a chosen 1000 to 3000 puts the handles at
        // 1000 and 3000; nothing chosen (0 and 0) puts them at 0 and 5000; an upper bound of 800
        // under a start of 1000 gives 1000 and 5000.
        float end = selectedTo > start && selectedTo < to ? selectedTo : to;
        rangeBar.setValues(start, end);
        refreshRangeText(rangeBarView);
        // Attached only after the values are set, so drawing the slider writes nothing into the
        // filter.
        rangeBar.addOnChangeListener(listener);
    }

    private void refreshRangeText(RangeBarView rangeBarView) {
        List<Float> values = rangeBarView.getRangeBar().getValues();
        // The labels show the handles rounded to whole numbers, the same rounding the listeners
        // use when storing.
        rangeBarView.getMinValue().setText(String.valueOf(Math.round(values.get(0))));
        rangeBarView.getMaxValue().setText(String.valueOf(Math.round(values.get(1))));
    }

    /**
     * A selector for a list the server offers; a tap opens the list, the cross clears the choice.
     */
    private void initSelector(final FilterSelectorTextView selector, final String title, final int paramId,
                              final boolean isSingleSelectMode, final List<CategoryFilterSelectable> items) {
        // A list the server did not offer hides its selector.
        if (items.size() == 0) {
            selector.setVisibility(View.GONE);
            return;
        }
        selector.setVisibility(View.VISIBLE);
        selector.setTitleString(title);
        // The value line lists the selected names joined by commas and is empty when nothing is
        // chosen.
        selector.setValueStringAndRefreshUi(this, getSelectedNames(items));
        // The cross clears the choice through applySelection with an empty pick, which stores
        // null, then redraws every control.
        selector.enableCloseMode(this, () -> {
            applySelection(paramId, new ArrayList<CategoryFilterSelectable>());
            initFilterViews();
        });
        selector.setOnClickListener(view -> goToSelectableFilterListActivity(title, paramId, isSingleSelectMode, items));
    }

    private void goToSelectableFilterListActivity(String title, int paramId, boolean isSingleSelectMode,
                                                  List<CategoryFilterSelectable> items) {
        // The items reach the list screen through a static field, not the intent; the param id
        // goes in the intent, and onActivityResult reads the param id of the result under the same
        // key to know which list a pick belongs to.
        SelectableFilterListActivity.originalValueList = items;
        Intent intent = new Intent(this, SelectableFilterListActivity.class);
        intent.putExtra(SelectableFilterListActivity.EXTRA_KEY_TITLE, title);
        intent.putExtra(SelectableFilterListActivity.EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID, paramId);
        intent.putExtra(SelectableFilterListActivity.EXTRA_KEY_IS_SINGLE_SELECT_MODE, isSingleSelectMode);
        startActivityForResult(intent, SELECTABLE_FILTER_LIST_REQUEST_CODE);
    }

    /**
     * Example: Red selected, Blue not, Green selected gives "Red, Green".
     */
    private static String getSelectedNames(List<CategoryFilterSelectable> items) {
        StringBuilder stringBuilder = new StringBuilder();
        for (CategoryFilterSelectable item : items) {
            if (!item.isSelected()) continue;
            if (stringBuilder.length() > 0) stringBuilder.append(", ");
            stringBuilder.append(item.getName());
        }
        return stringBuilder.toString();
    }

    private List<CategoryFilterSelectable> getCatalogItems() {
        List<CategoryFilterSelectable> items = new ArrayList<>();
        List<Integer> selectedIds = getGeneral().getSelectedCatalogIdList();
        // A missing catalog list gives no items, which hides the selector; a missing id list
        // leaves every item unselected.
        if (getGeneral().getCatalogList() == null) return items;
        for (Catalog catalog : getGeneral().getCatalogList())
            items.add(new CategoryFilterSelectable(catalog.getId(), catalog.getName(),
                    selectedIds != null && selectedIds.contains(catalog.getId())));
        return items;
    }

    private List<CategoryFilterSelectable> getBrandItems() {
        List<CategoryFilterSelectable> items = new ArrayList<>();
        List<Integer> selectedIds = getGeneral().getSelectedBrandIdList();
        if (getGeneral().getBrandList() == null) return items;
        for (Brand brand : getGeneral().getBrandList())
            items.add(new CategoryFilterSelectable(brand.getId(), brand.getName(),
                    selectedIds != null && selectedIds.contains(brand.getId())));
        return items;
    }

    // Colours and sizes have no ids; they are matched by name (id 0).
    private static List<CategoryFilterSelectable> getNameItems(List<String> names, List<String> selectedNames) {
        List<CategoryFilterSelectable> items = new ArrayList<>();
        if (names == null) return items;
        for (String name : names)
            items.add(new CategoryFilterSelectable(0, name, selectedNames != null && selectedNames.contains(name)));
        return items;
    }

    // Option values have String ids; an item's id is the value's position + 1.
    private static List<CategoryFilterSelectable> getOptionItems(CategoryFilterOption option) {
        List<CategoryFilterSelectable> items = new ArrayList<>();
        if (option.getOptionValueList() == null) return items;
        List<CategoryFilterOptionValue> selectedValues = option.getSelectedOptionValueList();
        for (int i = 0; i < option.getOptionValueList().size(); i++) {
            CategoryFilterOptionValue value = option.getOptionValueList().get(i);
            // Example: values A, B and C become items 1, 2 and 3, and applySelection turns a
            // picked id 2 back into B.
            items.add(new CategoryFilterSelectable(i + 1, value.getValueName(),
                    selectedValues != null && selectedValues.contains(value)));
        }
        return items;
    }

    /**
     * Puts the items picked for the list paramId into the filter; an empty pick clears the choice.
     */
    private void applySelection(int paramId, List<CategoryFilterSelectable> selectedItems) {
        CategoryFilterGeneral general = getGeneral();
        // Ids and names are both collected in pick order; which of the two lists is used depends
        // on the branch below.
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (CategoryFilterSelectable item : selectedItems) {
            ids.add(item.getId());
            names.add(item.getName());
        }
        switch (paramId) {
            case PARAM_ID_CATALOG:
                // An empty pick is stored as null, the same state as no choice at all.
                general.setSelectedCatalogIdList(ids.isEmpty() ? null : ids);
                break;
            case PARAM_ID_BRAND:
                general.setSelectedBrandIdList(ids.isEmpty() ? null : ids);
                break;
            case PARAM_ID_COLOR:
                general.setSelectedColorNameList(names.isEmpty() ? null : names);
                break;
            case PARAM_ID_SIZE:
                general.setSelectedSizeNameList(names.isEmpty() ? null : names);
                break;
            default:
                CategoryFilterOption option = findOption(categoryFilter.getOptionList(), paramId);
                // An option that is no longer in the filter, or that has no values, is left as it
                // is.
                if (option == null || option.getOptionValueList() == null) return;
                List<CategoryFilterOptionValue> selectedValues = new ArrayList<>();
                // An id outside 1 to the size of the list is skipped; example: picks 1 and 3
                // select the values at positions 0 and 2.
                for (int id : ids)
                    if (id > 0 && id <= option.getOptionValueList().size())
                        selectedValues.add(option.getOptionValueList().get(id - 1));
                option.setSelectedOptionValueList(selectedValues.isEmpty() ? null : selectedValues);
        }
    }

    private void returnDataToCaller(String resultKey) {
        Intent data = new Intent();
        // The caller learns the outcome only from which key is set to true; the edited filter
        // itself stays in categoryFilter.
        data.putExtra(resultKey, true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without data leaves the filter
        // unchanged.
        if (requestCode != SELECTABLE_FILTER_LIST_REQUEST_CODE || resultCode != RESULT_OK || data == null) return;

        // A missing list is treated as an empty pick, which clears that selection.
        List<CategoryFilterSelectable> selectedItems = (List<CategoryFilterSelectable>)
                data.getSerializableExtra(SelectableFilterListActivity.EXTRA_KEY_ACTIVITY_RESULT_SELECTED_FILTER);
        // A missing param id reads as 0 and is handled by the option branch of applySelection.
        applySelection(data.getIntExtra(SelectableFilterListActivity.EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID, 0),
                selectedItems != null ? selectedItems : new ArrayList<CategoryFilterSelectable>());
        initFilterViews();
    }

    @Override
    public void onActivityCreated() {
        priceTitleText = findViewById(R.id.activity_filter_price_title);
        priceRangeBarView = findViewById(R.id.activity_filter_price_range_bar);
        ageTitleText = findViewById(R.id.activity_filter_age_title);
        ageRangeBarView = findViewById(R.id.activity_filter_age_range_bar);
        catalogSelector = findViewById(R.id.activity_filter_catalog_selector);
        brandSelector = findViewById(R.id.activity_filter_brand_selector);
        colorSelector = findViewById(R.id.activity_filter_color_selector);
        sizeSelector = findViewById(R.id.activity_filter_size_selector);
        optionsLayout = findViewById(R.id.activity_filter_options_layout);
        saleCheckBox = findViewById(R.id.activity_filter_sale_check_box);
        courierCheckBox = findViewById(R.id.activity_filter_courier_check_box);
        Button resetButton = findViewById(R.id.activity_filter_reset_button);
        Button showButton = findViewById(R.id.activity_filter_show_button);

        // Reset and show differ only in the key they return; neither changes categoryFilter here.
        resetButton.setOnClickListener(v -> returnDataToCaller(EXTRA_KEY_ACTIVITY_RESULT_RESET_FILTER));
        showButton.setOnClickListener(v -> returnDataToCaller(EXTRA_KEY_ACTIVITY_RESULT_UPDATED));

        // Opened without a filter (the list had none), the screen starts from an empty one.
        if (categoryFilter == null) {
            categoryFilter = new CategoryFilter();
        }
        // Also runs on the splash path, when invalidateAllViewInContent calls onActivityCreated on
        // fresh views; it comes last because loadFilters reads the filter made just above.
        loadFilters();
    }

    @Override
    public String provideActivityTitle() {
        // Extras are read here, because the title is asked for before onActivityCreated.
        initDataFromExtras(getIntent().getExtras());
        return getString(R.string.filters);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_filter;
    }
}
