/*
 * One cart line as Gson reads it: quantity, prices and sums, image, size, title, gift flag and the
 * offers tied to the product. Fields without an annotation (color, id, size, title) are matched to
 * JSON keys of the same name.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartProductInfo implements Serializable {
    /**
     * Offers linked to this product; the field stays null when the key is absent, so callers
     * should check before iterating.
     */
    @SerializedName("product_offers")
    private List<CartProductOffer> cartProductOfferList;
    private int color;
    /**
     * Item quantity; it stays 0 if the key is missing.
     */
    @SerializedName("count")
    private int count;
    /**
     * The default price arrives as text while the final price and both sums are ints, so comparing
     * or adding them needs a parse first.
     */
    @SerializedName("default_price")
    private String defaultPrice;
    @SerializedName("default_sum")
    private int defaultSum;
    @SerializedName("final_price")
    private int finalPrice;
    @SerializedName("final_sum")
    private int finalSum;
    private String id;
    /**
     * Kept as the raw int from the JSON; getIsGift returns it unchanged and the caller interprets
     * the number.
     */
    @SerializedName("is_gift")
    private int isGift;
    @SerializedName("product_image")
    private String productImage;
    private String size;
    private String title;

    public List<CartProductOffer> getCartProductOfferList() {
        return cartProductOfferList;
    }

    public int getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public int getDefaultSum() {
        return defaultSum;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public int getFinalSum() {
        return finalSum;
    }

    public String getId() {
        return id;
    }

    public int getIsGift() {
        return isGift;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setCartProductOfferList(List<CartProductOffer> cartProductOfferList) {
        this.cartProductOfferList = cartProductOfferList;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setDefaultSum(int defaultSum) {
        this.defaultSum = defaultSum;
    }

    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setFinalSum(int finalSum) {
        this.finalSum = finalSum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
