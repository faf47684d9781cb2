/*
 * Static helpers that turn Product and Offer data into list-row UI: rounded Picasso previews,
 * green and red badges, labels for the current, struck-through previous and savings prices, rouble
 * and delivery texts, and starting ProductActivity. The price setters format through formatPrice
 * and formatPriceWithCents. The red badge text comes from formatProductDiscount via
 * formatDiscountPercent. Lookups scan lists linearly and take the first match.
 */
package ru.norrilia.app.korablikandroid.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.ProductActivity;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.view.RoundedCornersTransformation;

public class ProductUtils {
    /**
     * Returns the first product whose id equals id, or null when the list is empty or nothing
     * matches. A null list throws NullPointerException from the for-each.
     */
    public static Product findProductById(int id, List<Product> products) {
        for (Product product : products) {
            if (id == product.getId()) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns the size name of the first offer whose offer id equals the product's own id and
     * whose size name is non-empty, or "" when no offer qualifies.
     */
    public static String findSizeName(Product product) {
        for (Offer offer: product.getOffers()) {
            if (CommonUtils.isNotEmpty(offer.getSizeName()) && CommonUtils.isNotEmpty("" + offer.getOfferId())) {
                if (offer.getOfferId() == product.getId()) {
                    return offer.getSizeName();
                }
            }
        }
        return "";
    }

    /**
     * Uses the preview picture, or the first image URL when the preview is empty; with neither,
     * the ImageView keeps what it showed. 3dp converted to pixels goes into both
     * RoundedCornersTransformation arguments.
     */
    public static void loadPreviewWithRounding(Context context, Product product, ImageView imageView) {
        if (product == null) {
            return;
        }
        String imageUrl = product.getPreviewPicture();

        if (!CommonUtils.isNotEmpty(imageUrl)) {
            List<String> imageUrls = product.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                imageUrl = imageUrls.get(0);
            }
        }
        if (CommonUtils.isNotEmpty(imageUrl)) {
            int xRadius = CommonUtils.dpToPx(context, 3);
            int yRadius = CommonUtils.dpToPx(context, 3);
            RoundedCornersTransformation topLeftRoundedCornersTransform
                    = new RoundedCornersTransformation(xRadius, yRadius);
            Picasso.get().load(imageUrl).placeholder(R.drawable.square_placeholder)
                    .transform(topLeftRoundedCornersTransform).into(imageView);
        }
    }

    /**
     * Same URL choice as loadPreviewWithRounding; the only difference is that the transformation
     * gets 3dp and 0 instead of 3dp twice.
     */
    public static void loadPreviewWithSmallRounding(Context context, Product product, ImageView imageView) {
        if (product == null) {
            return;
        }
        String imageUrl = product.getPreviewPicture();

        if (!CommonUtils.isNotEmpty(imageUrl)) {
            List<String> imageUrls = product.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                imageUrl = imageUrls.get(0);
            }
        }
        if (CommonUtils.isNotEmpty(imageUrl)) {
            int xRadius = CommonUtils.dpToPx(context, 3);
            RoundedCornersTransformation topLeftRoundedCornersTransform
                    = new RoundedCornersTransformation(xRadius, 0);
            Picasso.get().load(imageUrl).placeholder(R.drawable.square_placeholder)
                    .transform(topLeftRoundedCornersTransform).into(imageView);
        }
    }

    /**
     * An empty name hides the badge. Otherwise text, background and VISIBLE are all set, so a
     * badge hidden by an earlier call shows again.
     */
    public static void showGreenBadge(Context context, TextView badgeTextView, String badgeName) {
        if (!CommonUtils.isNotEmpty(badgeName)) {
            badgeTextView.setVisibility(View.GONE);
            return;
        }
        badgeTextView.setText(badgeName);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_green);
        badgeTextView.setBackground(drawable);
        badgeTextView.setVisibility(View.VISIBLE);
    }

    public static void showRedDiscountBadge(Context context, TextView discountBadgeTextView, Product product) {
        if (product == null) {
            return;
        }
        // The discount text is empty when the product's old price is zero or negative, which hides
        // the badge. The same text is computed again for setText.
        if (!CommonUtils.isNotEmpty(formatProductDiscount(product))) {
            discountBadgeTextView.setVisibility(View.GONE);
            return;
        }
        discountBadgeTextView.setText(formatProductDiscount(product));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.button_red);
        discountBadgeTextView.setBackground(drawable);
        discountBadgeTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Any difference between the prices selects the sale layout: red price, struck-through
     * previous price, 2 name lines and a savings label. Equal prices show prevPrice in the theme
     * color with 3 name lines and hide the extra labels.
     */
    public static void setPriceViews(float prevPrice, float price, TextView nameTextView, TextView priceTextView, TextView prevPriceTextView, TextView priceProfitTextView) {

        if (price != prevPrice) {
            priceTextView.setTextColor(ContextCompat.getColor(priceTextView.getContext(), R.color.red));
            // The current price and the previous price both keep their cents.
            priceTextView.setText(formatPriceWithCents(price));
            nameTextView.setMaxLines(2);

            prevPriceTextView.setVisibility(View.VISIBLE);
            prevPriceTextView.setText(formatPriceWithCents(prevPrice));
            prevPriceTextView.setPaintFlags(prevPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Each price is rounded before subtracting: prevPrice 1299.9 and price 999.5 give 1300
            // - 1000 = 300, shown as "(выгода 300 ₽)".
            int roundPrevPrice = Math.round(prevPrice);
            int priceProfit = roundPrevPrice - Math.round(price);
            priceProfitTextView.setVisibility(View.VISIBLE);
            TextStyler.setRegularFont(priceProfitTextView);
            priceProfitTextView.setText("(выгода " + ProductUtils.formatPrice(priceProfit) + ")");

        } else {
            priceTextView.setText(formatPriceWithCents(prevPrice));
            nameTextView.setMaxLines(3);
            TextStyler.setTextThemeColor(priceTextView.getContext(), priceTextView, R.style.TransparentTextElement);
            priceProfitTextView.setVisibility(View.GONE);
            prevPriceTextView.setVisibility(View.GONE);
        }
    }

    public static void setPriceViewsWithCard(int prevPrice, float price, float cardPrice, boolean cardTheme, TextView nameTextView,
                                             TextView priceTextView, TextView prevPriceTextView,
                                             TextView priceProfitTextView, TextView cardPriceTextView, ImageView iconCardImageView) {
        // prevPrice 0 means there is no old price. The int is widened to float for the comparison,
        // so prevPrice 1000 against price 999.5 counts as a sale, and the savings 1000 -
        // round(999.5) = 1000 - 1000 = 0 show as "(выгода 0 ₽ )".
        if (prevPrice != 0 && prevPrice != price) {
            priceTextView.setTextColor(ContextCompat.getColor(priceTextView.getContext(), R.color.red));
            TextStyler.setMediumFont(priceTextView);
            // With cardTheme the name keeps 3 lines even in the sale layout; otherwise it drops to
            // 2.
            if (cardTheme) {
                nameTextView.setMaxLines(3);
            } else {
                nameTextView.setMaxLines(2);
            }
            prevPriceTextView.setVisibility(View.VISIBLE);
            prevPriceTextView.setText(formatPrice(prevPrice));
            prevPriceTextView.setPaintFlags(prevPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (priceProfitTextView != null) {
                int priceProfit = prevPrice - Math.round(price);
                priceProfitTextView.setVisibility(View.VISIBLE);
                TextStyler.setRegularFont(priceProfitTextView);
                priceProfitTextView.setText("(выгода " + ProductUtils.formatPrice(priceProfit) + " )");
            }
        } else {
            nameTextView.setMaxLines(3);
            // Without a sale, a positive card price gives the regular price the 54 style with the
            // regular font. Otherwise the price uses the plain theme style with the medium font.
            if (cardPrice > 0) {
                TextStyler.setTextThemeColor(priceTextView.getContext(), priceTextView, R.style.TransparentText54Element);
                TextStyler.setRegularFont(priceTextView);
            } else {
                TextStyler.setTextThemeColor(priceTextView.getContext(), priceTextView, R.style.TransparentTextElement);
                TextStyler.setMediumFont(priceTextView);
            }
            prevPriceTextView.setVisibility(View.GONE);
            if (priceProfitTextView != null) {
                priceProfitTextView.setVisibility(View.GONE);
            }
        }
        // The card row is handled only when an icon view is given, and cardPriceTextView must then
        // be non-null. For example, cardPrice 849.9 shows "849.90 ₽ " followed by the by_card
        // string.
        if (iconCardImageView != null) {
            if (cardPrice > 0) {
                cardPriceTextView.setText(formatPriceWithCents(cardPrice) + " " + priceTextView.getContext().getString(R.string.by_card));
                cardPriceTextView.setVisibility(View.VISIBLE);
                iconCardImageView.setVisibility(View.VISIBLE);
            } else {
                cardPriceTextView.setVisibility(View.GONE);
                iconCardImageView.setVisibility(View.GONE);
            }
        }
    }

    public static void setPriceViewsDefault(int prevPrice, float price, float cardPrice, TextView nameTextView,
                                            TextView priceTextView, TextView prevPriceTextView,
                                            TextView priceProfitTextView, TextView cardPriceTextView, ImageView iconCardImageView) {
        setPriceViewsWithCard(prevPrice, price, cardPrice, false, nameTextView, priceTextView, prevPriceTextView,
                priceProfitTextView, cardPriceTextView, iconCardImageView);
    }

    public static String formatProductDiscount(Product product) {
        if (product == null) {
            return "";
        }
        return ProductUtils.formatDiscountPercent(product.getPrice(), product.getOldPrice());
    }

    /**
     * Percent off the previous price: price 750 against prevPrice 1000 gives (1000 - 750) / 1000 *
     * 100 = 25, returned as "  -25%  ". A prevPrice of zero or less returns "", which avoids
     * division by zero; equal prices return two spaces.
     */
    public static String formatDiscountPercent(float price, float prevPrice) {
        String badge = "";
        if (prevPrice > 0) {
            float preBadge = (prevPrice - price) / prevPrice * 100;
            if (preBadge != 0) {
                badge = "  -" + Math.round(preBadge) + "%  ";
            } else {
                badge = "  ";
            }
        }
        return badge;
    }

    /**
     * Groups digits by the default locale, then turns commas into spaces: 1234567 becomes
     * "1,234,567" under an English locale and then "1 234 567 ₽".
     */
    public static String formatPrice(int price) {
        String priceString = String.format(Locale.getDefault(), "%,d", price);
        return priceString.replace(',', ' ') + " ₽";
    }

    /**
     * Reads the digits after the dot in Float.toString. 12.5f gives "12.5", suffix 5, so true;
     * 12.0f gives "12.0", suffix 0, so false.
     */
    public static boolean hasFractionPart(float f) {
        String value = String.valueOf(f);
        return Integer.parseInt(value.substring(value.indexOf(".") + 1)) > 0;
    }

    /**
     * Fractional prices join the truncated, grouped integer part with the two digits after the
     * point from %.2f, after any locale comma is turned into a dot. Under an English locale
     * 1234.5f gives "1 234.50 ₽". Whole prices omit cents: 1500f gives "1 500 ₽".
     */
    public static String formatPriceWithCents(float price) {
        if (hasFractionPart(price)) {
            String decimalPricePart = String.format(Locale.getDefault(), "%.2f", price).replace(",", ".");
            String intPricePart = String.format(Locale.getDefault(), "%,d", (int) price);
            return intPricePart.replace(',', ' ') + "." + decimalPricePart.substring(decimalPricePart.indexOf(".") + 1) + " ₽";
        }
        String priceString = String.format(Locale.getDefault(), "%,d", (int) price);
        return priceString.replace(',', ' ') + " ₽";
    }

    /**
     * offerIndex must index an existing offer. A delivery date adds a new line with the date and,
     * for a positive cost, ", от <cost> ₽". Without a date the text becomes
     * available_courier_delivery.
     */
    public static String formatCourierDelivery(Context context, Product product, int offerIndex) {
        String ret = context.getString(R.string.available_courier_delivery_since);
        Offer offer = product.getOffers().get(offerIndex);
        if (CommonUtils.isNotEmpty(offer.getDeliveryDate())) {
            ret += " \nc " + offer.getDeliveryDate();
            if (offer.getDeliveryCost() > 0)
                ret += ", от " + offer.getDeliveryCost() + " ₽";
        } else {
            ret = context.getString(R.string.available_courier_delivery);
        }
        return ret;
    }

    /**
     * Unlike the courier text, an empty pickup-point date keeps the base delivery_to_pvz_since
     * string instead of switching to another one.
     */
    public static String formatPvzDelivery(Context context, Product product, int offerIndex) {
        String ret = context.getString(R.string.delivery_to_pvz_since);
        Offer offer = product.getOffers().get(offerIndex);
        if (CommonUtils.isNotEmpty(offer.getPvzDate())) {
            ret += " \nc " + offer.getPvzDate();
            if (offer.getPvzCost() > 0)
                ret += ", от " + offer.getPvzCost() + " ₽";
        }
        return ret;
    }

    public static String formatPickupInStores(Context context, Product product, int offerIndex) {
        Offer offer = product.getOffers().get(offerIndex);
        int countStores = offer.getCountStores();
        return context.getString(R.string.take_away_in) + " " +
                context.getResources().getQuantityString(R.plurals.number_of_in_stores, countStores,
                        countStores);
    }

    /**
     * ProductActivity gets the name under key_title, the city under city_id, and the product id as
     * a string under key_id; the id goes in only through putExtraIfNotEmpty.
     */
    public static void openProductActivity(Activity activity, int productId, String productName, int cityId) {
        Intent productIntent = new Intent(activity, ProductActivity.class);
        productIntent.putExtra("key_title", productName);
        productIntent.putExtra("city_id", cityId);
        CommonUtils.putExtraIfNotEmpty(productIntent, "key_id", productId + "");
        activity.startActivity(productIntent);
    }

    public static void openProductActivityWithTransition(Activity activity, View sharedImage, Product product, int cityId) {
        Intent productIntent = new Intent(activity, ProductActivity.class);
        productIntent.putExtra("key_title", product.getName());
        productIntent.putExtra("city_id", cityId);
        CommonUtils.putExtraIfNotEmpty(productIntent, "key_id", product.getId() + "");
        // The scene transition pairs sharedImage with the name shared_element_container. The
        // target layout must use that name for the shared-element animation to match.
        Bundle bundle = ActivityOptions
                .makeSceneTransitionAnimation(activity,
                        sharedImage, "shared_element_container")
                .toBundle();
        activity.startActivity(productIntent, bundle);
    }

    /**
     * Returns the first offer whose size name equals sizeName exactly. An empty sizeName, a null
     * product, or a null or empty offer list gives null.
     */
    public static Offer findOfferBySizeName(Product product, String sizeName) {
        if (!CommonUtils.isNotEmpty(sizeName) || product == null
                || product.getOffers() == null || product.getOffers().size() == 0) {
            return null;
        }
        for (int i = 0; i < product.getOffers().size(); i++) {
            if (product.getOffers().get(i).getSizeName().equals(sizeName)) {
                return product.getOffers().get(i);
            }
        }
        return null;
    }

    public static boolean hasSizedOffers(Product product) {
        if (product == null || product.getOffers() == null) {
            return false;
        }
        for (int i = 0; i < product.getOffers().size(); i++) {
            if (CommonUtils.isNotEmpty(product.getOffers().get(i).getSizeName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes and returns the given list, removing only the first product with that id. A null
     * list yields a new empty list.
     */
    public static List<Product> removeProductById(int productId, List<Product> products) {
        if (products == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getId() == productId) {
                products.remove(i);
                break;
            }
        }
        return products;
    }

    /**
     * Keeps the order of productIds, skips ids with no product, and adds a product twice when its
     * id appears twice. Every id is a full linear scan of allProducts.
     */
    public static List<Product> collectProductsByIds(List<Integer> productIds, List<Product> allProducts) {
        List<Product> products = new ArrayList<>();
        for (int id : productIds) {
            Product product = findProductById(id, allProducts);
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }
}
