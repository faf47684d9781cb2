/*
 * Callback interface whose one method signals a change of a filter option value.
 */
package ru.norrilia.app.korablikandroid.data.filter;

public interface OnCategoryFilterOptionValueListener {
    void onChangeValue();
}
