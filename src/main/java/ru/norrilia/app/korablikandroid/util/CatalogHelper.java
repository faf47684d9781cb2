/*
 * Catalog display helpers: one picks a drawable for a category id, and the other puts a promotions
 * entry at the top of a catalog list.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.CatalogType;

public class CatalogHelper {
    public static void setCatalogIcon(ImageView imageView, int catId) {

        // Each listed id has its own drawable. Any other id falls to the default, which shows the
        // same drawable as id 906.
        switch (catId) {
            case 7260:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_paint_icon));
                break;
            case 929:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_sanitary_icon));
                break;
            case 1079:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_tools_icon));
                break;
            case 881:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_mirrors_icon));
                break;
            case 671:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_heating_icon));
                break;
            case 1045:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_building_icon));
                break;
            case 906:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_repair_icon));
                break;
            case 9379:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_deco_icon));
                break;
            case 1021:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_electro_icon));
                break;
            case 699:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_plumbing_icon));
                break;
            case 685:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_floor_covering_icon));
                break;
            default:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_repair_icon));
        }
    }

    /**
     * The list must be mutable. The entry is inserted at index 0, shifting every other item down
     * by one, so calling twice adds two entries.
     */
    public static void addPromotionsCatalog(Context context, List<Catalog> list) {
        Catalog promo = new Catalog();
        // The name comes from a string resource, so it follows the app's current language.
        promo.setName(context.getString(R.string.promotions_and_discounts));
        promo.setCatalogType(CatalogType.promotions);
        promo.setHasChildren(false);
        list.add(0, promo);
    }
}
