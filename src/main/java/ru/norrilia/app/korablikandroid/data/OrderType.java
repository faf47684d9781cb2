package ru.norrilia.app.korablikandroid.data;

/**
 * The order's "order_type". Like PaymentType, Gson maps it by constant name; no value is known or
 * compared yet, so there are no constants and every value reads as null.
 */
public enum OrderType {
}
