/*
 * Callback interface with a single method, onLoadMore, that takes no arguments.
 */
package ru.norrilia.app.korablikandroid.view

interface OnLoadMoreListener {
    fun onLoadMore()
}
