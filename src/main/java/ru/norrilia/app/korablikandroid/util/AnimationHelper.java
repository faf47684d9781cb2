/*
 * Static helpers that play fixed animation resources on favourite icons, the basket count text and
 * a layout, loading each animation anew on every call.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.norrilia.R;

public class AnimationHelper {

    public static void showFavouriteIcon(Context context, ImageView icon) {
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.add_to_favourite_show_animation));
    }

    public static void hideFavouriteIcon(Context context, ImageView icon) {
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.add_to_favourite_hide_animation));
    }

    public static void animateBasketCount(Context context, TextView textView) {
        textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.change_count_in_basket_animation));
    }

    /**
     * Only plays the animation; the layout's visibility is not changed here.
     */
    public static void hideLayoutY(Context context, RelativeLayout progressLayout) {
        progressLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.hide_y_animation));
    }
}
