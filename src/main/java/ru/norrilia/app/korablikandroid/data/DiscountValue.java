package ru.norrilia.app.korablikandroid.data;

import java.io.Serializable;

/**
 * One entry of the filter's "discount_values". Nothing reads its fields yet, so none are declared;
 * Gson skips the keys of the entry.
 */
public class DiscountValue implements Serializable {
}
