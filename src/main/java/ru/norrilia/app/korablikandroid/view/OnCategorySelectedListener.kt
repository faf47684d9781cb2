/*
 * Callback that reports a selected category's id, its name and its children count.
 */
package ru.norrilia.app.korablikandroid.view

interface OnCategorySelectedListener {
    fun onCategorySelected(selectedId: Int, selectedName: String?, childrenCount: String?)
}
