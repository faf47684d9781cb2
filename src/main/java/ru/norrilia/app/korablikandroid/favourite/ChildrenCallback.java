/*
 * Callback for a loaded list of children; errors arrive through the inherited onUserDataError.
 */
package ru.norrilia.app.korablikandroid.favourite;

import java.util.List;

import ru.norrilia.app.korablikandroid.data.Child;

public interface ChildrenCallback extends UserDataErrorCallback {

    void onUserDataLoaded(List<Child> response);

}
