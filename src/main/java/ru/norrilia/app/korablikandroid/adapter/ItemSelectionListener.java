/*
 * Generic callback reporting the item of type T that the user chose.
 */
package ru.norrilia.app.korablikandroid.adapter;

public interface ItemSelectionListener<T> {

    void onItemSelected(T item);
}
