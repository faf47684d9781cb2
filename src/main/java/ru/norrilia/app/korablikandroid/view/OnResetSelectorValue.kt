/*
 * Callback interface with a single method, onResetValue, that takes no arguments.
 */
package ru.norrilia.app.korablikandroid.view

interface OnResetSelectorValue {
    fun onResetValue()
}
