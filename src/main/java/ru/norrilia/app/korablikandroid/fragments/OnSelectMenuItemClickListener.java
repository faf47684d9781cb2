/*
 * Listener receiving the integer id of the selected menu item.
 */
package ru.norrilia.app.korablikandroid.fragments;

public interface OnSelectMenuItemClickListener {
    void onMenuItemSelected(int menuItemId);
}
