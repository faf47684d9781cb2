package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Variant shown as text: Gson fills the product id and package value name, and the ProductFeature
 * methods expose them.
 */
public class ProductPackageValues extends ProductFeature implements Serializable {

    @SerializedName("product_id")
    private int productId;

    @SerializedName("package_value_name")
    private String valueName;

    @Override
    public int getProductId() {
        return productId;
    }

    public String getValueName() {
        return valueName;
    }

    /**
     * Returns valueName, the same as getValueName, so code working through ProductFeature shows it
     * as the text value.
     */
    @Override
    public String getValueString() {
        return valueName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    @Override
    public int getFeatureType() {
        return FEATURE_TYPE_TEXT;
    }
}
