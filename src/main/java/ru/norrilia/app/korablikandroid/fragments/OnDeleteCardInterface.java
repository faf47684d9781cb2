/*
 * Callback reporting that the card with the given id was deleted.
 */
package ru.norrilia.app.korablikandroid.fragments;

public interface OnDeleteCardInterface {
    void onCardDeleted(String cardId);
}
