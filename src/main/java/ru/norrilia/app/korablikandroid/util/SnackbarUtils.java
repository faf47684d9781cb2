/*
 * Shows Material snackbars styled from the SnackBarView theme style. Each variant builds the
 * snackbar on the given view, raises its content by 48dp when the device has a navigation bar,
 * colours the background and message, then shows and returns it. An IllegalArgumentException
 * inside the try blocks becomes a null return with nothing shown.
 */
package ru.norrilia.app.korablikandroid.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import ru.norrilia.R;

public class SnackbarUtils {
    /**
     * Adds the offset to the first child's existing bottom margin instead of replacing it. The
     * value goes through dpToPx, and the child must carry FrameLayout.LayoutParams for the cast.
     */
    private static void applyBottomMargin(View parentView, FrameLayout snackBarView, int bottomBarPxSize) {
        if (!CommonUtils.hasNavigationBar(parentView.getResources())) {
            return;
        }
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams)snackBarView.getChildAt(0).getLayoutParams();
        parentParams.setMargins(parentParams.leftMargin, parentParams.topMargin, parentParams.rightMargin,
                parentParams.bottomMargin + CommonUtils.dpToPx(parentView.getContext(), bottomBarPxSize));
        snackBarView.getChildAt(0).setLayoutParams(parentParams);
    }

    /**
     * A null parent gives null. Snackbar.make throws IllegalArgumentException when it finds no
     * suitable parent above the view, and that case also returns null.
     */
    public static Snackbar showSnackbar(View parentView, String text) {
        if (parentView == null) {
            return null;
        }
        Snackbar snackbar;
        try {
            snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG);
            FrameLayout snackBarView = (FrameLayout) snackbar.getView();
            applyBottomMargin(parentView, snackBarView, 48);
            snackBarView.setBackgroundColor(CommonUtils.getThemeColor(parentView.getContext(), R.style.SnackBarView));
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(TextStyler.getThemeTextColor(parentView.getContext(), R.style.SnackBarView));
            snackbar.show();
            return snackbar;
        } catch (IllegalArgumentException illegalArgumentException) {
            return null;
        }
    }

    public static Snackbar showSnackbarWithAction(View parentView, String text, String action, int duration,
                                                  View.OnClickListener onClickListener) {
        // make and setAction run before the try, and parentView is not checked for null, so only
        // failures in the styling steps return null.
        Snackbar snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_SHORT)
                .setAction(action, onClickListener)
                .setActionTextColor(ContextCompat.getColor(parentView.getContext(), R.color.orange_bullet));
        try {
            FrameLayout snackBarView = (FrameLayout) snackbar.getView();
            applyBottomMargin(parentView, snackBarView, 48);
            snackBarView.setBackgroundColor(CommonUtils.getThemeColor(parentView.getContext(), R.style.SnackBarView));
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(TextStyler.getThemeTextColor(parentView.getContext(), R.style.SnackBarView));
        } catch (IllegalArgumentException illegalArgumentException) {
            return null;
        }
        // Zero or a negative duration keeps LENGTH_SHORT; a positive value replaces it.
        if (duration > 0) {
            snackbar.setDuration(duration);
        }
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showDefaultActionSnackbar(View parentView, String text, String action,
                                                     View.OnClickListener onClickListener) {
        // Duration 0 keeps the LENGTH_SHORT default.
        return showSnackbarWithAction(parentView, text, action, 0,
                onClickListener);
    }

    /**
     * Same styling as showSnackbar, plus an action button carrying the ic_navigate_next icon. One
     * listener serves both the action and the whole snackbar view, so a tap anywhere on it runs
     * the listener.
     */
    public static Snackbar showSnackbarWithIcon(View parentView, String text, View.OnClickListener onClickListener) {
        if (parentView == null) {
            return null;
        }
        Snackbar snackbar;
        try {
            snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(parentView.getContext(), R.color.orange_bullet));
            FrameLayout snackBarView = (FrameLayout) snackbar.getView();
            applyBottomMargin(parentView, snackBarView, 48);
            snackBarView.setBackgroundColor(CommonUtils.getThemeColor(parentView.getContext(), R.style.SnackBarView));
            TextView action = snackBarView.findViewById(R.id.snackbar_action);
            action.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navigate_next, 0, 0, 0);
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(TextStyler.getThemeTextColor(parentView.getContext(), R.style.SnackBarView));
            // A one-space label keeps the action button present while its text stays visually
            // blank beside the icon.
            snackbar.setAction(" ", onClickListener);
            snackbar.getView().setOnClickListener(onClickListener);
            snackbar.show();
            return snackbar;
        } catch (IllegalArgumentException illegalArgumentException) {
            return null;
        }
    }
}
