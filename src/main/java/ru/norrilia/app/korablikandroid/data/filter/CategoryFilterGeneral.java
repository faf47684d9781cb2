/*
 * Holds the general part of a category filter twice over: the choices the JSON offers (age range,
 * price range, brands, categories, colors, discount values, genders, sizes) and the selected
 * values for each. Only the offered fields carry annotations; the selected ones and isSale are
 * matched by their own names if they appear in JSON and otherwise keep their initial values. The
 * two InString methods turn the selected color and size lists into comma-separated text.
 */
package ru.norrilia.app.korablikandroid.data.filter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.Brand;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.DiscountValue;
import ru.norrilia.app.korablikandroid.data.Gender;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class CategoryFilterGeneral implements Serializable {
    /**
     * Age bounds are whole numbers, while the price bounds below are floats.
     */
    @SerializedName("age_from")
    private int ageFrom;
    @SerializedName("age_to")
    private int ageTo;
    /**
     * Offered brands, categories, discounts and genders are lists of model objects, while the
     * matching selections hold integer ids, with the discount as a single int.
     */
    @SerializedName("brand_values")
    private List<Brand> brandList;
    @SerializedName("categories")
    private List<Catalog> catalogList;
    @SerializedName("color_names")
    private List<String> colorNameList;
    @SerializedName("discount_values")
    private List<DiscountValue> discountValueList;
    @SerializedName("gender")
    private List<Gender> genderList;
    /**
     * No annotation, so Gson matches the key isSale; the setter is named setSale.
     */
    private boolean isSale;
    @SerializedName("price_from")
    private float priceFrom;
    @SerializedName("price_to")
    private float priceTo;
    /**
     * Selected ages start at 0, so an unset range reads 0 to 0, not the offered ageFrom to ageTo.
     */
    private int selectedAgeFrom;
    private int selectedAgeTo;
    /**
     * The selected lists are null until set; the getters and setters share these references with
     * callers.
     */
    private List<Integer> selectedBrandIdList;
    private List<Integer> selectedCatalogIdList;
    private List<String> selectedColorNameList;
    /**
     * Starts at -1 instead of 0; since the class has an implicit no-argument constructor, Gson
     * keeps -1 when the JSON lacks this key.
     */
    private int selectedDiscountId = -1;
    private List<Integer> selectedGenderIdList;
    /**
     * Selected prices likewise start at 0.0 and are floats like priceFrom and priceTo.
     */
    private float selectedPriceFrom;
    private float selectedPriceTo;
    private List<String> selectedSizeNameList;
    /**
     * Offered sizes are plain strings, as are offered colors, unlike brands and genders, which are
     * objects.
     */
    @SerializedName("size_names")
    private List<String> sizeNameList;

    public int getAgeFrom() {
        return ageFrom;
    }

    public int getAgeTo() {
        return ageTo;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public List<Catalog> getCatalogList() {
        return catalogList;
    }

    public List<String> getColorNameList() {
        return colorNameList;
    }

    public List<DiscountValue> getDiscountValueList() {
        return discountValueList;
    }

    public List<Gender> getGenderList() {
        return genderList;
    }

    public float getPriceFrom() {
        return priceFrom;
    }

    public float getPriceTo() {
        return priceTo;
    }

    public int getSelectedAgeFrom() {
        return selectedAgeFrom;
    }

    public int getSelectedAgeTo() {
        return selectedAgeTo;
    }

    public List<Integer> getSelectedBrandIdList() {
        return selectedBrandIdList;
    }

    public List<Integer> getSelectedCatalogIdList() {
        return selectedCatalogIdList;
    }

    /**
     * Joins the selected colors with a comma and space between entries. A null list gives an empty
     * string. An entry that CommonUtils.isNotEmpty rejects is skipped but its separator stays, so
     * [red, "", blue] gives "red, , blue" and [red, blue] gives "red, blue".
     */
    public String getSelectedColorListInString() {
        StringBuilder stringBuilder;
        if (selectedColorNameList == null) return "";
        stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedColorNameList.size(); i++) {
            if (CommonUtils.isNotEmpty(selectedColorNameList.get(i))) {
                stringBuilder.append(selectedColorNameList.get(i));
            }

            // A separator follows every entry except the last, checked by index rather than by
            // whether anything was appended.
            if (i + 1 < selectedColorNameList.size()) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    public List<String> getSelectedColorNameList() {
        return selectedColorNameList;
    }

    public int getSelectedDiscountId() {
        return selectedDiscountId;
    }

    public List<Integer> getSelectedGenderIdList() {
        return selectedGenderIdList;
    }

    public float getSelectedPriceFrom() {
        return selectedPriceFrom;
    }

    public float getSelectedPriceTo() {
        return selectedPriceTo;
    }

    public List<String> getSelectedSizeNameList() {
        return selectedSizeNameList;
    }

    /**
     * Same joining as getSelectedColorListInString, applied to the selected sizes: null gives an
     * empty string and [S, M] gives "S, M".
     */
    public String getSelectedSizeNameListInString() {
        StringBuilder stringBuilder;
        if (selectedSizeNameList == null) return "";
        stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedSizeNameList.size(); i++) {
            if (CommonUtils.isNotEmpty(selectedSizeNameList.get(i))) {
                stringBuilder.append(selectedSizeNameList.get(i));
            }

            if (i + 1 < selectedSizeNameList.size()) {
                stringBuilder.append(", ");
            }
        }
        return stringBuilder.toString();
    }

    public List<String> getSizeNameList() {
        return sizeNameList;
    }

    public boolean isSale() {
        return isSale;
    }

    public void setAgeFrom(int ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setAgeTo(int ageTo) {
        this.ageTo = ageTo;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public void setCatalogList(List<Catalog> catalogList) {
        this.catalogList = catalogList;
    }

    public void setColorNameList(List<String> colorNameList) {
        this.colorNameList = colorNameList;
    }

    public void setDiscountValueList(List<DiscountValue> discountValueList) {
        this.discountValueList = discountValueList;
    }

    public void setGenderList(List<Gender> genderList) {
        this.genderList = genderList;
    }

    public void setPriceFrom(float priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceTo(float priceTo) {
        this.priceTo = priceTo;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }

    public void setSelectedAgeFrom(int selectedAgeFrom) {
        this.selectedAgeFrom = selectedAgeFrom;
    }

    public void setSelectedAgeTo(int selectedAgeTo) {
        this.selectedAgeTo = selectedAgeTo;
    }

    public void setSelectedBrandIdList(List<Integer> selectedBrandIdList) {
        this.selectedBrandIdList = selectedBrandIdList;
    }

    public void setSelectedCatalogIdList(List<Integer> selectedCatalogIdList) {
        this.selectedCatalogIdList = selectedCatalogIdList;
    }

    public void setSelectedColorNameList(List<String> selectedColorNameList) {
        this.selectedColorNameList = selectedColorNameList;
    }

    public void setSelectedDiscountId(int selectedDiscountId) {
        this.selectedDiscountId = selectedDiscountId;
    }

    public void setSelectedGenderIdList(List<Integer> selectedGenderIdList) {
        this.selectedGenderIdList = selectedGenderIdList;
    }

    public void setSelectedPriceFrom(float selectedPriceFrom) {
        this.selectedPriceFrom = selectedPriceFrom;
    }

    public void setSelectedPriceTo(float selectedPriceTo) {
        this.selectedPriceTo = selectedPriceTo;
    }

    public void setSelectedSizeNameList(List<String> selectedSizeNameList) {
        this.selectedSizeNameList = selectedSizeNameList;
    }

    public void setSizeNameList(List<String> sizeNameList) {
        this.sizeNameList = sizeNameList;
    }
}
