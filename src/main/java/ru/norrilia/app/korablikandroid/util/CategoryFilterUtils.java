package ru.norrilia.app.korablikandroid.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.norrilia.app.korablikandroid.data.CategoryFilterSelectable;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterGeneral;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOption;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilterOptionValue;

/**
 * Turns the user's filter choices into the query params merged into the product list request
 * (ProductApi.getFilteredProducts), and back. Lists are sent as indexed keys, like store_id[0];
 * option values as options[paramId][index] = valueId. City, store, sort and the category are not
 * in the map: the callers send them as city_id, store_id, sort and cat_id themselves.
 */
public class CategoryFilterUtils {

    private static final String KEY_PRICE_FROM = "price_from";
    private static final String KEY_PRICE_TO = "price_to";
    private static final String KEY_AGE_FROM = "age_from";
    private static final String KEY_AGE_TO = "age_to";
    private static final String KEY_BRAND_ID = "brand_id";
    private static final String KEY_GENDER_ID = "gender_id";
    private static final String KEY_COLOR_NAME = "color_name";
    private static final String KEY_SIZE_NAME = "size_name";
    private static final String KEY_DISCOUNT_ID = "discount_id";
    private static final String KEY_SALE = "is_sale";
    private static final String KEY_DELIVERY_BY_COURIER = "delivery_by_courier";
    private static final String KEY_OPTIONS = "options";
    private static final String VALUE_TRUE = "1";

    /**
     * Matches options[paramId][index] keys as putIndexed writes them; group 1 is the param id.
     */
    private static final Pattern OPTION_KEY_PATTERN = Pattern.compile("^options\\[(\\d+)\\]\\[\\d+\\]$");

    /**
     * Only the choices that narrow the list are put in: a bound equal to the range the server
     * offers, an empty list or a discount id of -1 adds nothing. The max price of an empty filter
     * is sent as price_to when no upper price is chosen. A null filter gives an empty map.
     */
    public static HashMap<String, String> toParamMap(CategoryFilter categoryFilter) {
        HashMap<String, String> map = new HashMap<>();
        if (categoryFilter == null) {
            return map;
        }

        CategoryFilterGeneral general = categoryFilter.getCategoryFilterGeneral();
        if (general != null) {
            if (isPriceFromSelected(general)) {
                map.put(KEY_PRICE_FROM, formatNumber(general.getSelectedPriceFrom()));
            }
            if (isPriceToSelected(general)) {
                map.put(KEY_PRICE_TO, formatNumber(general.getSelectedPriceTo()));
            }
            if (isAgeFromSelected(general)) {
                map.put(KEY_AGE_FROM, String.valueOf(general.getSelectedAgeFrom()));
            }
            if (isAgeToSelected(general)) {
                map.put(KEY_AGE_TO, String.valueOf(general.getSelectedAgeTo()));
            }
            putIndexed(map, KEY_BRAND_ID, general.getSelectedBrandIdList());
            putIndexed(map, KEY_GENDER_ID, general.getSelectedGenderIdList());
            putIndexed(map, KEY_COLOR_NAME, general.getSelectedColorNameList());
            putIndexed(map, KEY_SIZE_NAME, general.getSelectedSizeNameList());
            // A negative id, as -1, means no discount is chosen; 0 is a real choice.
            if (general.getSelectedDiscountId() >= 0) {
                map.put(KEY_DISCOUNT_ID, String.valueOf(general.getSelectedDiscountId()));
            }
            if (general.isSale()) {
                map.put(KEY_SALE, VALUE_TRUE);
            }
        }
        // This runs after the general block, so a chosen upper price wins. It also runs when the
        // general block is null.
        if (!map.containsKey(KEY_PRICE_TO) && categoryFilter.getMaxPriceForEmptyCategoryFilter() > 0) {
            map.put(KEY_PRICE_TO, String.valueOf(categoryFilter.getMaxPriceForEmptyCategoryFilter()));
        }
        if (categoryFilter.isDeliveryByCourier()) {
            map.put(KEY_DELIVERY_BY_COURIER, VALUE_TRUE);
        }

        if (categoryFilter.getOptionList() != null) {
            for (CategoryFilterOption option : categoryFilter.getOptionList()) {
                if (option == null || option.getSelectedOptionValueList() == null) {
                    continue;
                }
                List<String> valueIds = new ArrayList<>();
                for (CategoryFilterOptionValue value : option.getSelectedOptionValueList()) {
                    if (value != null) {
                        valueIds.add(value.getValueId());
                    }
                }
                // Produces options[paramId][0], options[paramId][1], ...; an option whose selected
                // values are all null adds no keys.
                putIndexed(map, KEY_OPTIONS + "[" + option.getParamId() + "]", valueIds);
            }
        }
        return map;
    }

    /**
     * Puts the choices of a map made by toParamMap into the filter, over the choices it already
     * has; keys missing from the map leave their choices as they are. The general block is
     * created when the filter has none, and an option the filter does not list is added with the
     * value ids alone. A null filter or map changes nothing, and a value that is not a number is
     * skipped.
     */
    public static void applyParamMap(CategoryFilter categoryFilter, HashMap<String, String> paramMap) {
        // An empty map returns here, before any general block is created.
        if (categoryFilter == null || paramMap == null || paramMap.isEmpty()) {
            return;
        }

        CategoryFilterGeneral general = categoryFilter.getCategoryFilterGeneral();
        if (general == null) {
            // The block is created before any key is checked, so a map without general keys still
            // leaves an empty block behind.
            general = new CategoryFilterGeneral();
            categoryFilter.setCategoryFilterGeneral(general);
        }
        // One bad number skips the scalar fields after it, while those before it stay set. The
        // lists and flags below are still read.
        try {
            if (paramMap.containsKey(KEY_PRICE_FROM)) {
                general.setSelectedPriceFrom(Float.parseFloat(paramMap.get(KEY_PRICE_FROM)));
            }
            if (paramMap.containsKey(KEY_PRICE_TO)) {
                general.setSelectedPriceTo(Float.parseFloat(paramMap.get(KEY_PRICE_TO)));
            }
            if (paramMap.containsKey(KEY_AGE_FROM)) {
                general.setSelectedAgeFrom(Integer.parseInt(paramMap.get(KEY_AGE_FROM)));
            }
            if (paramMap.containsKey(KEY_AGE_TO)) {
                general.setSelectedAgeTo(Integer.parseInt(paramMap.get(KEY_AGE_TO)));
            }
            if (paramMap.containsKey(KEY_DISCOUNT_ID)) {
                general.setSelectedDiscountId(Integer.parseInt(paramMap.get(KEY_DISCOUNT_ID)));
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        List<String> brandIds = readIndexed(paramMap, KEY_BRAND_ID);
        // An absent list keeps the filter's current choice, so the map cannot clear a selection.
        if (!brandIds.isEmpty()) {
            general.setSelectedBrandIdList(toIntegerList(brandIds));
        }
        List<String> genderIds = readIndexed(paramMap, KEY_GENDER_ID);
        if (!genderIds.isEmpty()) {
            general.setSelectedGenderIdList(toIntegerList(genderIds));
        }
        List<String> colorNames = readIndexed(paramMap, KEY_COLOR_NAME);
        if (!colorNames.isEmpty()) {
            general.setSelectedColorNameList(colorNames);
        }
        List<String> sizeNames = readIndexed(paramMap, KEY_SIZE_NAME);
        if (!sizeNames.isEmpty()) {
            general.setSelectedSizeNameList(sizeNames);
        }
        // The map can only set these flags, never clear them.
        if (VALUE_TRUE.equals(paramMap.get(KEY_SALE))) {
            general.setSale(true);
        }
        if (VALUE_TRUE.equals(paramMap.get(KEY_DELIVERY_BY_COURIER))) {
            categoryFilter.setDeliveryByCourier(true);
        }

        // Sorted, so options are added in the order of their ids.
        TreeSet<Integer> paramIds = new TreeSet<>();
        for (String key : paramMap.keySet()) {
            Matcher matcher = OPTION_KEY_PATTERN.matcher(key);
            if (matcher.matches()) {
                try {
                    // Digits too large for an int end up here and that option is skipped.
                    paramIds.add(Integer.parseInt(matcher.group(1)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        for (int paramId : paramIds) {
            List<String> valueIds = readIndexed(paramMap, KEY_OPTIONS + "[" + paramId + "]");
            // If index 0 is missing, nothing is read for this id, even when higher indices exist.
            if (valueIds.isEmpty()) {
                continue;
            }
            CategoryFilterOption option = findOrAddOption(categoryFilter, paramId);
            List<CategoryFilterOptionValue> selectedValues = new ArrayList<>();
            for (String valueId : valueIds) {
                selectedValues.add(findOrCreateValue(option, valueId));
            }
            // Replaces the option's whole selection, in the map's index order.
            option.setSelectedOptionValueList(selectedValues);
        }
    }

    /**
     * Counts the filters that narrow the list, one for each kind of choice (a price range, the
     * brands, one option, ...) however many values it holds. The category chosen in the filter
     * counts too. A null filter gives 0.
     */
    public static int countActiveFilters(CategoryFilter categoryFilter) {
        if (categoryFilter == null) {
            return 0;
        }
        int count = 0;
        CategoryFilterGeneral general = categoryFilter.getCategoryFilterGeneral();
        boolean isPriceSelected = general != null && (isPriceFromSelected(general) || isPriceToSelected(general));
        // The max price of an empty filter counts as a price choice, in line with toParamMap
        // sending it as price_to.
        if (isPriceSelected || categoryFilter.getMaxPriceForEmptyCategoryFilter() > 0) {
            count++;
        }
        if (general != null) {
            if (isAgeFromSelected(general) || isAgeToSelected(general)) {
                count++;
            }
            count += countIfNotEmpty(general.getSelectedBrandIdList());
            count += countIfNotEmpty(general.getSelectedGenderIdList());
            count += countIfNotEmpty(general.getSelectedColorNameList());
            count += countIfNotEmpty(general.getSelectedSizeNameList());
            // Counted even though toParamMap puts no catalog key in the map.
            count += countIfNotEmpty(general.getSelectedCatalogIdList());
            if (general.getSelectedDiscountId() >= 0) {
                count++;
            }
            if (general.isSale()) {
                count++;
            }
        }
        if (categoryFilter.isDeliveryByCourier()) {
            count++;
        }
        if (categoryFilter.getOptionList() != null) {
            for (CategoryFilterOption option : categoryFilter.getOptionList()) {
                if (option != null) {
                    // An option counts once however many values are selected.
                    count += countIfNotEmpty(option.getSelectedOptionValueList());
                }
            }
        }
        return count;
    }

    /**
     * Returns a new list of the selected items in their order; a null list gives an empty one.
     */
    public static ArrayList<CategoryFilterSelectable> getSelectedItems(List<CategoryFilterSelectable> items) {
        ArrayList<CategoryFilterSelectable> selectedItems = new ArrayList<>();
        if (items == null) {
            return selectedItems;
        }
        for (CategoryFilterSelectable item : items) {
            if (item != null && item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    // A bound is chosen when it is set and lies inside the offered range; a range of 0 is not
    // known yet (as in a filter made by applyParamMap), and then any set bound counts.
    private static boolean isPriceFromSelected(CategoryFilterGeneral general) {
        return general.getSelectedPriceFrom() > 0 && general.getSelectedPriceFrom() > general.getPriceFrom();
    }

    private static boolean isPriceToSelected(CategoryFilterGeneral general) {
        // An upper bound at or above the offered max is not a choice. With priceTo 5000, a
        // selected 5000 is not sent and 4999 is.
        return general.getSelectedPriceTo() > 0
                && (general.getPriceTo() <= 0 || general.getSelectedPriceTo() < general.getPriceTo());
    }

    private static boolean isAgeFromSelected(CategoryFilterGeneral general) {
        return general.getSelectedAgeFrom() > 0 && general.getSelectedAgeFrom() > general.getAgeFrom();
    }

    private static boolean isAgeToSelected(CategoryFilterGeneral general) {
        return general.getSelectedAgeTo() > 0
                && (general.getAgeTo() <= 0 || general.getSelectedAgeTo() < general.getAgeTo());
    }

    private static int countIfNotEmpty(List<?> list) {
        return list != null && !list.isEmpty() ? 1 : 0;
    }

    /**
     * A whole price is written without a fraction, so 1500f is sent as "1500".
     */
    private static String formatNumber(float value) {
        // The cast drops the fraction, so 1500.5f fails this test and is written as "1500.5".
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /**
     * Writes key[0], key[1], ... for the non-null entries of the list.
     */
    private static void putIndexed(Map<String, String> map, String key, List<?> values) {
        if (values == null) {
            return;
        }
        int index = 0;
        for (Object value : values) {
            // Nulls use up no index, so the indices stay gapless for readIndexed.
            if (value != null) {
                map.put(key + "[" + index + "]", value.toString());
                index++;
            }
        }
    }

    /**
     * Reads key[0], key[1], ... up to the first missing index.
     */
    private static List<String> readIndexed(Map<String, String> map, String key) {
        List<String> values = new ArrayList<>();
        // A gap ends the read, so key[2] is ignored when key[1] is absent.
        for (int index = 0; map.containsKey(key + "[" + index + "]"); index++) {
            values.add(map.get(key + "[" + index + "]"));
        }
        return values;
    }

    private static List<Integer> toIntegerList(List<String> values) {
        List<Integer> result = new ArrayList<>();
        for (String value : values) {
            try {
                // Ids that are not numbers are dropped, so the result may be shorter than the
                // input.
                result.add(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static CategoryFilterOption findOrAddOption(CategoryFilter categoryFilter, int paramId) {
        List<CategoryFilterOption> optionList = categoryFilter.getOptionList();
        if (optionList == null) {
            optionList = new ArrayList<>();
            categoryFilter.setOptionList(optionList);
        }
        for (CategoryFilterOption option : optionList) {
            if (option != null && option.getParamId() == paramId) {
                return option;
            }
        }
        // A new option has only its param id; its name and value list stay unset.
        CategoryFilterOption option = new CategoryFilterOption();
        option.setParamId(paramId);
        optionList.add(option);
        return option;
    }

    /**
     * Takes the option's own value with that id, so its name is kept, or makes one from the id.
     */
    private static CategoryFilterOptionValue findOrCreateValue(CategoryFilterOption option, String valueId) {
        if (option.getOptionValueList() != null) {
            for (CategoryFilterOptionValue value : option.getOptionValueList()) {
                if (value != null && valueId.equals(value.getValueId())) {
                    return value;
                }
            }
        }
        // A value made from the id alone has a null name.
        return new CategoryFilterOptionValue(valueId, null);
    }
}
