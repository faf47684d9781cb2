package ru.norrilia.app.korablikandroid.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.ShopTestSupport;

/**
 * A plain screen of the app's theme (ShopTestSupport.Host) with the start data (stores and
 * catalogs) loaded the way the splash does and Moscow (city 1) chosen; the screens of these tests
 * are started from it. texts() and rowWithText() read the shown text of a view tree.
 */
public final class Screens {

    public static final int MOSCOW = 1;

    private Screens() {
    }

    public static ShopTestSupport.Host host() {
        ShopTestSupport.Host host = Robolectric.buildActivity(ShopTestSupport.Host.class).setup().get();
        // The city is saved before the start data loads; cards opened with city 0 fall back to it.
        App.getAppState().getAppSettings().setCityId(MOSCOW);
        ShopTestSupport.startData();
        return host;
    }

    /** The row of the list that shows this text. */
    public static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every shown text so that a missing row can be seen.
        throw new AssertionError(text + " not in " + texts(list));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is invisible or gone adds nothing, nor does anything under it, so only shown
        // text is read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are read depth-first in order, so the list follows the screen's order.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
