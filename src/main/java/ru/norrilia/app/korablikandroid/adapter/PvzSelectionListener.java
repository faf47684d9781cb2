/*
 * Callback that passes a chosen PvzPoint to whoever registered it.
 */
package ru.norrilia.app.korablikandroid.adapter;

import ru.norrilia.app.korablikandroid.data.PvzPoint;

public interface PvzSelectionListener {

    void onPvzSelected(PvzPoint point);
}
