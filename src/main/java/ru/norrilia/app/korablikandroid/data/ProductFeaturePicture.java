package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Variant shown as a picture: Gson fills the product id and preview picture, and the
 * ProductFeature methods expose them.
 */
public class ProductFeaturePicture extends ProductFeature implements Serializable {

    @SerializedName("product_id")
    private int productId;

    @SerializedName("preview_picture")
    private String previewPicture;

    public String getPreviewPicture() {
        return previewPicture;
    }

    @Override
    public int getProductId() {
        return productId;
    }

    /**
     * Returns the preview picture, the same value as getPreviewPicture, so code working through
     * ProductFeature gets the image reference as the value.
     */
    @Override
    public String getValueString() {
        return previewPicture;
    }

    public void setPreviewPicture(String previewPicture) {
        this.previewPicture = previewPicture;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public int getFeatureType() {
        return FEATURE_TYPE_PICTURE;
    }
}
