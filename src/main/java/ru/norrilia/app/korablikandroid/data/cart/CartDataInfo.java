/*
 * Gson-mapped model of a cart response: it groups delivery details, overall sums, the product
 * lines and the products the cart could not take, each read from the JSON key in its annotation.
 * Implementing Serializable lets it be passed between Android components or copied through Java
 * serialization, as long as every nested cart type is Serializable too.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartDataInfo implements Serializable {

    @SerializedName("delivery_info")
    private CartDeliveryInfo cartDeliveryInfo;
    @SerializedName("cart_general_info")
    private CartGeneralInfo cartGeneralInfo;
    @SerializedName("products_info")
    private List<CartProductInfo> cartProductInfoList;
    @SerializedName("unprocessed_products")
    private List<CartUnprocessedProduct> cartUnprocessedProductList;

    public CartDeliveryInfo getCartDeliveryInfo() {
        return cartDeliveryInfo;
    }

    public CartGeneralInfo getCartGeneralInfo() {
        return cartGeneralInfo;
    }

    public List<CartProductInfo> getCartProductInfoList() {
        return cartProductInfoList;
    }

    public List<CartUnprocessedProduct> getCartUnprocessedProductList() {
        return cartUnprocessedProductList;
    }

    public void setCartDeliveryInfo(CartDeliveryInfo cartDeliveryInfo) {
        this.cartDeliveryInfo = cartDeliveryInfo;
    }

    public void setCartGeneralInfo(CartGeneralInfo cartGeneralInfo) {
        this.cartGeneralInfo = cartGeneralInfo;
    }

    public void setCartProductInfoList(List<CartProductInfo> cartProductInfoList) {
        this.cartProductInfoList = cartProductInfoList;
    }

    public void setCartUnprocessedProductList(List<CartUnprocessedProduct> cartUnprocessedProductList) {
        this.cartUnprocessedProductList = cartUnprocessedProductList;
    }
}
