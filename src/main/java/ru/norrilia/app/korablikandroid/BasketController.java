/*
 * Lets a screen add a product to the basket by first asking for a size. showSizeDialog lists the
 * product's offer size names, maps the chosen name back to an offer and calls addToBasket with
 * that offer's id. addToBasket shows progress and sends a request for a quantity of one through
 * the city service for the current city. The subscriber then stores the new basket count and
 * token, shows a snackbar that opens the basket screen, refreshes the cart badge and sends
 * analytics. showSizeDialog stores the anchor view, and the response callback later uses it for
 * the snackbar.
 */
package ru.norrilia.app.korablikandroid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity;
import ru.norrilia.app.korablikandroid.activities.AbstractTopActionBarActivity;
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity;
import ru.norrilia.app.korablikandroid.adapter.DialogRadioAdapter;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.DialogListItemData;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.SnackbarUtils;

public class BasketController {

    /**
     * Used for strings, progress, dialogs and starting the basket screen; the error dialogs cast
     * it to AppCompatActivity, so it must be one.
     */
    private Activity activity;
    private View anchorView;

    public BasketController(Activity activity){
        this.activity = activity;
    }

    private void addToBasket(int offerId, Product product, SourceType sourceType){
        LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>> basketSubscriber =
                new LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>>() {

                    @Override
                    public void onGetData(DataWithErrorResponse<BasketAddProduct> addProductForBasket) {
                        // activity is assigned only in the constructor, so this returns early only
                        // when null was passed there.
                        if(activity == null) return;
                        CommonUtils.hideProgress(activity);
                        if (addProductForBasket != null && addProductForBasket.getData() != null) {
                            // Success needs the status to equal exactly ok. Any other status shows
                            // the server's error message as a toast when one is present. A null
                            // response or null data only hides the progress.
                            if (CommonUtils.isNotEmpty(addProductForBasket.getData().getStatus())
                                    && addProductForBasket.getData().getStatus().equals("ok")) {
                                // Both values come from the same response and are saved before the
                                // badge refresh below.
                                App.getAppState().getAppSettings().setProductCountInBasket(addProductForBasket.getData().getOfferCount());
                                App.getAppState().getAppSettings().setBasketToken(addProductForBasket.getData().getBasketToken());
                                SnackbarUtils.showSnackbarWithIcon(anchorView, activity.getString(R.string.product_added_in_basket),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                openBasket();
                                            }
                                        });
                                //update badge
                                if (activity instanceof AbstractMenuActivity) {
                                    ((AbstractMenuActivity) activity).refreshCartCount();
                                } else if (activity instanceof AbstractTopActionBarActivity) {
                                    ((AbstractTopActionBarActivity) activity).refreshCartCount();
                                }
                                // analytics
                                Analytics.Companion.sendEvent(activity, activity.getString(R.string.button),
                                        activity.getString(R.string.analytic_add_product_with_size),
                                        product.getName(), (long) product.getPrice());
                                // A second analytics call, tagged with the sourceType given to
                                // showSizeDialog and an empty string argument.
                                Analytics.Companion.sendAddToCartEvents(activity, "", sourceType, product);
                            } else if(CommonUtils.isNotEmpty(addProductForBasket.getErrorMessage())) {
                                Toast.makeText(activity, addProductForBasket.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onGetError(Throwable e) {
                        CommonUtils.hideProgress(activity);
                        // The subscriber itself is passed so that the dialog can call
                        // repeatRequest to retry.
                        DialogUtils.showServerErrorDialog((AppCompatActivity)activity, this);
                    }

                    @Override
                    public void repeatRequest() {
                        // A retry builds a fresh subscriber and shows progress again, with the
                        // same offer, product and source type.
                        addToBasket(offerId, product, sourceType);
                    }

                    @Override
                    public void onInternetError(Throwable e) {
                        CommonUtils.hideProgress(activity);
                        DialogUtils.showInternetErrorDialog((AppCompatActivity)activity, this);
                    }
                };

        // The quantity is always 1; the city id comes from the stored app settings.
        int cityId = App.getAppState().getAppSettings().getCityId();
        CommonUtils.showProgress(activity);
        App.getAppState().getCityService().addProductToBasket(offerId, 1, cityId, basketSubscriber);
    }

    /**
     * Returns the first offer whose size name equals the selected value, or null when none
     * matches; duplicate size names therefore resolve to the earliest offer.
     */
    private Offer findOffer(Product product, DialogListItemData selectedSizeItem){
        for(Offer offer : product.getOffers()){
            if(selectedSizeItem.getValue().equals(offer.getSizeName())){
                return offer;
            }
        }
        return null;
    }

    private void openBasket() {
        Intent intent = new Intent(activity, BasketProductListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Offers with empty size names are skipped, so dialog positions need not match offer
     * positions; this is why findOffer maps the choice back by name rather than by index. Example:
     * offers named "", "S", "M" give the list S, M, and position 1 resolves to the offer named M.
     */
    private List<DialogListItemData> buildSizeList(Product product){
        List<DialogListItemData> dataList = new ArrayList<>();
        for (Offer offer : product.getOffers()) {
            if (CommonUtils.isNotEmpty(offer.getSizeName())) {
                dataList.add(new DialogListItemData(offer.getSizeName()));
            }
        }
        return dataList;
    }

    public void showSizeDialog(Product product, SourceType sourceType, View anchorView){
        this.anchorView = anchorView;
        List<DialogListItemData> sizes = buildSizeList(product);
        DialogRadioAdapter adapter = new DialogRadioAdapter(activity, sizes);

        DialogInterface.OnClickListener onReadyClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 means no size was selected. An unmatched name or an offer id that is not
                // positive also sends nothing, and the dialog is dismissed in every case.
                int pos = adapter.getSelectedIndex();
                if (pos != -1) {
                    Offer offer = findOffer(product, sizes.get(pos));
                    if(offer != null && offer.getOfferId() > 0){
                        addToBasket(offer.getOfferId(), product, sourceType);
                    }
                }
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        DialogUtils.showButtonsAdapterDialog(activity, activity.getString(R.string.choose_size),
                adapter, activity.getString(R.string.ready), onReadyClickListener,
                activity.getString(R.string.cancel), onCancelClickListener);
    }
}
