/*
 * Two payment kinds whose lower-case names, cash and card, match their text forms through valueOf.
 */
package ru.norrilia.app.korablikandroid.data;

public enum PaymentType {
    cash,
    card
}
