/*
 * Base type for a product's variant entries, each giving a linked product id, a display string,
 * and a type code: text or picture.
 */
package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

public abstract class ProductFeature implements Serializable {

    public static final int FEATURE_TYPE_TEXT = 1;
    public static final int FEATURE_TYPE_PICTURE = 2;

    public abstract int getProductId();
    public abstract String getValueString();
    public abstract int getFeatureType();
}
