/*
 * Opens the screen that a banner points to. openBanner compares the banner's group type string
 * with the names of GroupType constants. It then starts the product list, product, promotion or
 * browser screen with the matching extras. A banner with no group type, or of page type, opens its
 * url in a browser when one is set.
 */
package ru.norrilia.app.korablikandroid.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.activities.PromotionActivity;
import ru.norrilia.app.korablikandroid.data.Banner;
import ru.norrilia.app.korablikandroid.data.GroupType;
import ru.norrilia.app.korablikandroid.data.SourceType;

public class BannerNavigator {

    /**
     * The list screen always gets the promo source type and has the category chooser enabled,
     * whatever group type is passed.
     */
    private static void openProductGroup(Context context, int productGroupId, String productGroupType, String name) {
        Intent intent = new Intent(context, EndlessProductListActivity.class);
        intent.putExtra("key_product_group_id", productGroupId);
        intent.putExtra("key_product_group_type", productGroupType);
        intent.putExtra("key_product_source_type", SourceType.promo_type);
        intent.putExtra("key_title", name);
        intent.putExtra("key_is_category_chooser_available", true);
        context.startActivity(intent);
    }

    public static void openProduct(Context context, int position, String title, int cityId) {
        Intent intent = new Intent(context, ProductActivity.class);
        CommonUtils.putExtraIfNotEmpty(intent, "key_title", title);
        intent.putExtra("city_id", cityId);
        // The number is sent as a string, so 42 becomes "42". As that is never empty, the id extra
        // is always set, while an empty title is left out.
        CommonUtils.putExtraIfNotEmpty(intent, "key_id", position + "");
        context.startActivity(intent);   //Start the product details activity
    }

    private static void openPromotion(Context context, int promoId) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra("key_promotion_id", promoId);
        context.startActivity(intent);
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openBanner(Context context, Banner banner) {
        if (!CommonUtils.isNotEmpty(banner.getGroupType())) {
            if (CommonUtils.isNotEmpty(banner.getBannerUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getBannerUrl()));
                context.startActivity(intent);
            }
        } else {
            // Matching is exact and case-sensitive against the enum names; a group type matching
            // none of them does nothing.
            if (banner.getGroupType().equals(GroupType.cats_type.name())) {
                openProductGroup(context, banner.getGroupId(), GroupType.cats_type.name(), banner.getName());
            } else if (banner.getGroupType().equals(GroupType.product_type.name())) {
                // The banner's group id is used as the product id, with no title and city id 0.
                openProduct(context, banner.getGroupId(), "", 0);
            } else if (banner.getGroupType().equals(GroupType.promo_type.name())) {
                openProductGroup(context, banner.getGroupId(), GroupType.promo_type.name(), banner.getName());
            } else if (banner.getGroupType().equals(GroupType.sale_type.name())) {
                // Sale and newspaper lists ignore the banner's group id and pass 0.
                openProductGroup(context, 0, GroupType.sale_type.name(), banner.getName());
            } else if (banner.getGroupType().equals(GroupType.newspaper_type.name())) {
                openProductGroup(context, 0, GroupType.newspaper_type.name(), banner.getName());
            } else if (banner.getGroupType().equals(GroupType.action_type.name())) {
                openPromotion(context, banner.getGroupId());
            } else if (banner.getGroupType().equals(GroupType.page_type.name())) {
                // As without a group type, only a non-empty url is opened.
                if (CommonUtils.isNotEmpty(banner.getBannerUrl())) {
                    openUrl(context, banner.getBannerUrl());
                }
            }
        }
    }
}
