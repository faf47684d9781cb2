package ru.norrilia.app.korablikandroid.data.response;

import ru.norrilia.app.korablikandroid.data.Product;

/**
 * Filled only by ProductConverter: the id key of the body and the product under it.
 */
public class ProductResponse {
    /**
     * Both stay null until the converter sets them.
     */
    private String productId;
    private Product product;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
