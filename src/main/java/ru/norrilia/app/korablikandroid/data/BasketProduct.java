/*
 * Mutable basket line built in code through one of four constructors. It pairs a product id or a
 * Product object with a count, availability data, gift data, a price string and an offers string.
 * Only productId carries a JSON key annotation. Callers read and update the fields through getters
 * and setters, and no method checks count against availableCount.
 */
package ru.norrilia.app.korablikandroid.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketProduct {
    @SerializedName("id")
    private int productId;

    private Product product;
    private int count;
    /**
     * isAvailable starts true and isGift starts false through field initializers, which run before
     * every constructor body, so the constructors without an isAvailable argument leave the line
     * available.
     */
    private boolean isAvailable = true;
    private int availableCount;
    private boolean isGift = false;
    private Product giftProduct;
    private String price;
    private String offers;
    private List<String> giftIdList;

    public int getAvailableCount() {
        return availableCount;
    }

    public int getCount() {
        return count;
    }

    public List<String> getGiftIdList() {
        return giftIdList;
    }

    public Product getGiftProduct() {
        return giftProduct;
    }

    public String getOffers() {
        return offers;
    }

    public String getPrice() {
        return price;
    }

    public Product getProduct() {
        return product;
    }

    public int getProductId() {
        return productId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public void setGiftIdList(List<String> giftIdList) {
        this.giftIdList = giftIdList;
    }

    public void setGiftProduct(Product giftProduct) {
        this.giftProduct = giftProduct;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Id-only form: product stays null, so a caller that needs the Product must set it later.
     */
    public BasketProduct(int productId, int count) {
        this.productId = productId;
        this.count = count;
    }

    /**
     * Product-only form: productId stays 0 because it is not taken from the product here.
     */
    public BasketProduct(Product product, int count) {
        this.product = product;
        this.count = count;
    }

    /**
     * Full form for when availability is already known; for example, (5, product, 2, false) stores
     * an unavailable line of two items for id 5.
     */
    public BasketProduct(int productId, Product product, int count, boolean isAvailable) {
        this.productId = productId;
        this.product = product;
        this.count = count;
        this.isAvailable = isAvailable;
    }

    public BasketProduct(Product product, int count, boolean isAvailable) {
        this.product = product;
        this.count = count;
        this.isAvailable = isAvailable;
    }
}
