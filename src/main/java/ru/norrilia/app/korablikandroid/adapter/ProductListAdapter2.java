/*
 * Shows a product list as list rows or tiles in a load-more RecyclerView, letting the user open a
 * product, add it to the basket or toggle it as a favourite. onCreateItemViewHolder picks the
 * layout from the viewType given at construction and attaches click listeners once. Those
 * listeners read the holder's adapter position at click time and index into the shared products
 * list. Adding to the basket goes through the city service with a retrying subscriber. That
 * subscriber updates the stored basket count and token, shows a snackbar and refreshes the host's
 * cart badge.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.BasketController;
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity;
import ru.norrilia.app.korablikandroid.activities.AbstractTopActionBarActivity;
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.Action;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.FavouriteCallback;
import ru.norrilia.app.korablikandroid.favourite.FavouriteHelper;
import ru.norrilia.app.korablikandroid.holder.CardProductViewHolder;
import ru.norrilia.app.korablikandroid.holder.ProductViewHolder;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.AnimationHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.SnackbarUtils;
import ru.norrilia.app.korablikandroid.view.FavouriteView;
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener;

public class ProductListAdapter2 extends LoadMoreAdapter {
    private AppCompatActivity activity;
    private String listName;
    private SourceType sourceType;
    /**
     * The shop id is sent with basket requests. A value of 0 is replaced by the city id from app
     * settings on the first add, and that value then stays in this field.
     */
    private int shopId;
    private RelativeLayout snackbarContainer;
    /**
     * The list is held by reference. Null entries get view type 2, and a null list counts as
     * empty.
     */
    private List<Product> products;
    private FavouriteHelper favouriteManager;
    /**
     * A value of 0 selects list rows and any other value selects tiles; it is set only in the
     * constructor and is independent of getItemViewType.
     */
    private int viewType;

    public ProductListAdapter2(AppCompatActivity activity, String listName, SourceType sourceType, int shopId, List<Product> products, RecyclerView recyclerView, RelativeLayout snackbarContainer, OnLoadMoreListener onLoadMoreListener, int viewType) {
        super(recyclerView, onLoadMoreListener);
        this.snackbarContainer = snackbarContainer;
        this.activity = activity;
        this.listName = listName;
        this.sourceType = sourceType;
        this.shopId = shopId;
        this.products = products;
        favouriteManager = new FavouriteHelper();
        this.viewType = viewType;
    }

    /**
     * Does nothing while the holder has no adapter position, for example during a layout change.
     * Otherwise it opens the product at that position, animating from the clicked view.
     */
    private void openProduct(RecyclerView.ViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        ProductUtils.openProductActivityWithTransition(this.activity, view, products.get(adapterPosition), shopId);
    }

    /**
     * The listener is attached once per holder. The item view is passed on as the snackbar anchor
     * and as the size dialog's view.
     */
    private void bindAddToCartButton(View view, Button btn, RecyclerView.ViewHolder holder) {
        btn.setOnClickListener((v) -> {
            onAddToCartClick(holder, view, v);
        });
    }

    private void bindFavouriteButton(FavouriteView favouriteView, RecyclerView.ViewHolder holder) {
        favouriteView.setOnClickListener(v -> {
            onFavouriteClick(favouriteView, holder, v);
        });
    }

    private void bindItemClick(View view, RecyclerView.ViewHolder holder) {
        view.setOnClickListener(v -> openProduct(holder, v));
    }

    /**
     * Adds one unit of offerId to the basket. The subscriber is built first so that repeatRequest
     * can rerun this method with the same arguments. Each retry creates a fresh subscriber and
     * shows progress again.
     */
    private void addToBasket(View view, int position, int offerId) {
        LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>> addToCart = new LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>>() {
            @Override
            public void onGetError(Throwable throwable) {
                // Both error callbacks hide the progress and show a dialog that receives this
                // subscriber, which lets the dialog retry through repeatRequest.
                CommonUtils.hideProgress(activity);
                DialogUtils.showServerErrorDialog(activity, this);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                CommonUtils.hideProgress(activity);
                DialogUtils.showInternetErrorDialog(activity, this);
            }

            @Override
            public void repeatRequest() {
                addToBasket(view, position, offerId);
            }

            @Override
            public void onGetData(DataWithErrorResponse<BasketAddProduct> dataWithError) {
                CommonUtils.hideProgress(activity);
                // Only a status of exactly "ok" counts as success. Otherwise a non-empty server
                // error message is shown as a toast, and a null response or null data leads to no
                // visible reaction beyond hiding the progress.
                if (dataWithError != null && dataWithError.getData() != null) {
                    if (CommonUtils.isNotEmpty(dataWithError.getData().getStatus()) && dataWithError.getData().getStatus().equals("ok")) {
                        // The basket size and token from the response are stored in app settings
                        // before the UI is refreshed, so the cart counters read the new count.
                        App.getAppState().getAppSettings().setProductCountInBasket(dataWithError.getData().getOfferCount());
                        App.getAppState().getAppSettings().setBasketToken(dataWithError.getData().getBasketToken());

                        // The snackbar goes into the container given at construction if there is
                        // one; otherwise it is anchored on the item view. In both cases its action
                        // opens the basket.
                        if (snackbarContainer != null) {
                            SnackbarUtils.showSnackbarWithIcon(snackbarContainer, activity.getString(R.string.product_added_in_basket), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openBasket();
                                }
                            });
                        } else {
                            SnackbarUtils.showSnackbarWithIcon(view, activity.getString(R.string.product_added_in_basket), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openBasket();
                                }
                            });
                        }

                        // Only hosts deriving from one of these two activity classes get their
                        // cart counter refreshed here.
                        if (activity instanceof AbstractMenuActivity) {
                            ((AbstractMenuActivity)activity).refreshCartCount();
                        } else if (activity instanceof AbstractTopActionBarActivity) {
                            ((AbstractTopActionBarActivity)activity).refreshCartCount();
                        }
                        // Analytics reads the product at the position captured when the click
                        // happened.
                        Analytics.Companion.sendAddToCartEvents(activity, listName, sourceType, products.get(position));
                    } else if (CommonUtils.isNotEmpty(dataWithError.getErrorMessage())) {
                        Toast.makeText(activity, dataWithError.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        // This position check comes after the subscriber is built but before any progress is shown
        // or request is sent.
        if (position == RecyclerView.NO_POSITION) return;
        // For example, with shopId 0 and a stored city id of 5, this request and every later one
        // from this adapter use 5.
        if (shopId == 0) {
            shopId = App.getAppState().getAppSettings().getCityId();
        }
        CommonUtils.showProgress(activity);
        // Each click adds a quantity of exactly 1.
        App.getAppState().getCityService().addProductToBasket(offerId, 1, shopId, addToCart);
    }

    private void openBasket() {
        Intent intent = new Intent(activity, BasketProductListActivity.class);
        activity.startActivity(intent);
    }

    private void onAddToCartClick(RecyclerView.ViewHolder holder, View view, View v) {
        // A click during a layout change reports NO_POSITION and is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        List<Offer> offers = products.get(holder.getAdapterPosition()).getOffers();
        // A single offer is added directly. With several offers, a product with sized offers opens
        // the size dialog and any other product adds its first offer. A null or empty offer list
        // does nothing.
        if (offers != null && offers.size() != 0) {
            if (offers.size() == 1) {
                addToBasket(view, holder.getAdapterPosition(),
                        products.get(holder.getAdapterPosition()).getOffers().get(0).getOfferId());
                return;
            }
            if (ProductUtils.hasSizedOffers(products.get(holder.getAdapterPosition()))) {
                BasketController basketController = new BasketController(this.activity);
                basketController.showSizeDialog(products.get(holder.getAdapterPosition()), sourceType, view);
            } else {
                addToBasket(view, holder.getAdapterPosition(),
                        products.get(holder.getAdapterPosition()).getOffers().get(0).getOfferId());
            }
        }
    }

    private void onFavouriteClick(FavouriteView favouriteView, RecyclerView.ViewHolder holder, View v) {
        // Both callbacks use the product captured at click time.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Product product = products.get(holder.getAdapterPosition());
        FavouriteCallback callback = new FavouriteCallback() {
            @Override
            public void onFavouriteAdded() {
                AnimationHelper.showFavouriteIcon(activity, favouriteView);
                favouriteView.setLiked(product);
            }

            @Override
            public void onFavouriteDeleted() {
                AnimationHelper.hideFavouriteIcon(activity, favouriteView);
                favouriteView.setUnLiked(product);
            }
        };

        // The product's current favourite flag decides between adding and removing. The matching
        // callback then animates the icon and updates the view's liked state.
        if (!products.get(holder.getAdapterPosition()).isInFavorite()) {
            favouriteManager.addFavourite(activity, products.get(holder.getAdapterPosition()), callback);
        } else {
            favouriteManager.removeFavourite(activity, products.get(holder.getAdapterPosition()), callback);
        }
    }

    @Override
    public int getItemCount() {
        if (products == null) {
            return 0;
        } else {
            return products.size();
        }
    }

    @Override
    public int getItemViewType(int listPosition) {
        // Null entries get type 2 and real products type 0; this adapter's onCreateItemViewHolder
        // does not read its viewType argument.
        return products.get(listPosition) == null ? 2 : 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder) {
        // Both branches re-read the product by the holder's adapter position. They switch most
        // optional views both on and off, because holders are recycled between products.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = ((ProductViewHolder) holder);
            productViewHolder.getInfoText().setText(products.get(productViewHolder.getAdapterPosition()).getName());

            int reviewCount = products.get(productViewHolder.getAdapterPosition()).getReviewCount();
            // The rating and review count appear only when there is at least one review.
            if (reviewCount > 0) {
                productViewHolder.getRatingBar().setRating(products.get(productViewHolder.getAdapterPosition()).getMark());
                productViewHolder.getReviewCountText().setText(reviewCount + "");
                productViewHolder.getRatingBar().setVisibility(View.VISIBLE);
                productViewHolder.getReviewCountText().setVisibility(View.VISIBLE);
            } else {
                productViewHolder.getRatingBar().setVisibility(View.GONE);
                productViewHolder.getReviewCountText().setVisibility(View.GONE);
            }

            // Holders whose layout has a trash button hide it and anchor the add button to the
            // right of the product image instead.
            if (productViewHolder.getTrashButton() != null) {
                productViewHolder.getTrashButton().setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productViewHolder.getAddButton().getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, R.id.product_product_image);
                productViewHolder.getAddButton().setLayoutParams(params);
            }

            // Prefers the preview picture, then the first of the image URLs. With neither, no load
            // is started and the image view is left as it is.
            String imgUrl = products.get(productViewHolder.getAdapterPosition()).getPreviewPicture();
            if (!CommonUtils.isNotEmpty(imgUrl)) {
                if (products.get(productViewHolder.getAdapterPosition()).getImageUrls() != null && products.get(productViewHolder.getAdapterPosition()).getImageUrls().size() > 0) {
                    imgUrl = products.get(productViewHolder.getAdapterPosition()).getImageUrls().get(0);
                }
            }
            if (CommonUtils.isNotEmpty(imgUrl)) {
                Picasso.get().load(imgUrl).placeholder(R.drawable.ic_no_product_image_98dp).into(((ProductViewHolder) holder).getProductImage());
            }
            if (products.get(productViewHolder.getAdapterPosition()).isInFavorite()) {
                productViewHolder.getLikeView().setLiked(products.get(productViewHolder.getAdapterPosition()));
            } else {
                productViewHolder.getLikeView().setUnLiked(products.get(productViewHolder.getAdapterPosition()));
            }
            // The remote config flag "delivery" controls only whether the store and delivery icons
            // are visible. Their images are set from stock and delivery availability in either
            // case.
            if (App.getRemoteConfig().getBoolean("delivery")) {
                productViewHolder.getStoreIcon().setVisibility(View.VISIBLE);
                productViewHolder.getDeliveryIcon().setVisibility(View.VISIBLE);
            } else {
                productViewHolder.getStoreIcon().setVisibility(View.GONE);
                productViewHolder.getDeliveryIcon().setVisibility(View.GONE);
            }
            if (products.get(productViewHolder.getAdapterPosition()).getInStock()) {
                productViewHolder.getStoreIcon().setImageResource(R.drawable.ic_store_green);
            } else {
                productViewHolder.getStoreIcon().setImageResource(R.drawable.ic_store_gray);
            }
            if (products.get(productViewHolder.getAdapterPosition()).isDeliveryAvailable()) {
                productViewHolder.getDeliveryIcon().setImageResource(R.drawable.ic_available_delivery);
            } else {
                productViewHolder.getDeliveryIcon().setImageResource(R.drawable.not_available_delivery);
            }

            // Badge trace: a new product shows the green NEW badge and gives the discount badge a
            // left margin of 4. The flag becomes true again whenever the discount badge ends up
            // GONE. So a new product without a discount can still show the action label image next
            // to NEW.
            boolean isThereNoBadges = true;
            if (products.get(productViewHolder.getAdapterPosition()).isNew()) {
                ProductUtils.showGreenBadge(activity, productViewHolder.getFirstTextIcon(), "  NEW  ");
                CommonUtils.setLeftMargin(productViewHolder.getSecondTextIcon(), 4);
                isThereNoBadges = false;
            } else {
                productViewHolder.getFirstTextIcon().setVisibility(View.GONE);
            }
            ProductUtils.showRedDiscountBadge(activity, productViewHolder.getSecondTextIcon(), products.get(productViewHolder.getAdapterPosition()));
            if (productViewHolder.getSecondTextIcon().getVisibility() == View.GONE) {
                isThereNoBadges = true;
            }

            List<Action> actionList = products.get(productViewHolder.getAdapterPosition()).getActionList();
            // The action label is taken from the first action only and requires a non-empty label
            // URL.
            if (isThereNoBadges && actionList != null && actionList.size() > 0 && CommonUtils.isNotEmpty(actionList.get(0).getLabelUrlString())) {
                Picasso.get().load(actionList.get(0).getLabelUrlString()).into(productViewHolder.getBadgeImage());
                productViewHolder.getBadgeImage().setVisibility(View.VISIBLE);
            } else {
                productViewHolder.getBadgeImage().setVisibility(View.GONE);
            }

            // The old price is rounded to whole units, so 199.5 becomes 200, before the price
            // views are set.
            int oldPrice = Math.round(products.get(productViewHolder.getAdapterPosition()).getOldPrice());
            float specialPrice = products.get(productViewHolder.getAdapterPosition()).getSpecialPrice();
            ProductUtils.setPriceViewsWithCard(oldPrice, products.get(productViewHolder.getAdapterPosition()).getPrice(), specialPrice, true, productViewHolder.getInfoText(), ((ProductViewHolder) holder).getPrice(), ((ProductViewHolder) holder).getPriceWithoutDiscount(), ((ProductViewHolder) holder).getProfitText(), ((ProductViewHolder) holder).getSpecialPriceText(), ((ProductViewHolder) holder).getSpecialPriceImage());

            // The price view set just above is then overwritten with the price text that includes
            // its quantum.
            String quantumText = products.get(productViewHolder.getAdapterPosition()).getPriceWithQuantum(products.get(productViewHolder.getAdapterPosition()).getPrice());
            productViewHolder.getPrice().setText(quantumText);
            // An empty size hides the size view.
            if (!CommonUtils.isNotEmpty(products.get(productViewHolder.getAdapterPosition()).getSize())) {
                productViewHolder.getSizeText().setVisibility(View.GONE);
            }

        } else if (holder instanceof CardProductViewHolder) {
            // The tile branch repeats the list logic but loads a rounded preview through
            // ProductUtils and has no trash button handling.
            CardProductViewHolder productViewHolder = ((CardProductViewHolder) holder);
            productViewHolder.getInfoText().setText(products.get(productViewHolder.getAdapterPosition()).getName());

            if (products.get(productViewHolder.getAdapterPosition()).isInFavorite()) {
                productViewHolder.getLikeView().setLiked(products.get(productViewHolder.getAdapterPosition()));
            } else {
                productViewHolder.getLikeView().setUnLiked(products.get(productViewHolder.getAdapterPosition()));
            }
            if (App.getRemoteConfig().getBoolean("delivery")) {
                productViewHolder.getStoreIcon().setVisibility(View.VISIBLE);
                productViewHolder.getDeliveryIcon().setVisibility(View.VISIBLE);
            } else {
                productViewHolder.getStoreIcon().setVisibility(View.GONE);
                productViewHolder.getDeliveryIcon().setVisibility(View.GONE);
            }
            if (products.get(productViewHolder.getAdapterPosition()).getInStock()) {
                productViewHolder.getStoreIcon().setImageResource(R.drawable.ic_store_green);
            } else {
                productViewHolder.getStoreIcon().setImageResource(R.drawable.ic_store_gray);
            }
            if (products.get(productViewHolder.getAdapterPosition()).isDeliveryAvailable()) {
                productViewHolder.getDeliveryIcon().setImageResource(R.drawable.ic_available_delivery);
            } else {
                productViewHolder.getDeliveryIcon().setImageResource(R.drawable.not_available_delivery);
            }

            ProductUtils.loadPreviewWithRounding(activity, products.get(productViewHolder.getAdapterPosition()), productViewHolder.getProductImage());

            boolean isThereNoBadges = true;
            if (products.get(productViewHolder.getAdapterPosition()).isNew()) {
                ProductUtils.showGreenBadge(activity, productViewHolder.getFirstTextIcon(), "  NEW  ");
                CommonUtils.setLeftMargin(productViewHolder.getSecondTextIcon(), 4);
                isThereNoBadges = false;
            } else {
                productViewHolder.getFirstTextIcon().setVisibility(View.GONE);
            }
            ProductUtils.showRedDiscountBadge(activity, productViewHolder.getSecondTextIcon(), products.get(productViewHolder.getAdapterPosition()));
            if (productViewHolder.getSecondTextIcon().getVisibility() == View.GONE) {
                isThereNoBadges = true;
            }

            List<Action> actionList = products.get(productViewHolder.getAdapterPosition()).getActionList();
            if (isThereNoBadges && actionList != null && actionList.size() > 0 && CommonUtils.isNotEmpty(actionList.get(0).getLabelUrlString())) {
                Picasso.get().load(actionList.get(0).getLabelUrlString()).into(productViewHolder.getBadgeImage());
                productViewHolder.getBadgeImage().setVisibility(View.VISIBLE);
            } else {
                productViewHolder.getBadgeImage().setVisibility(View.GONE);
            }

            int oldPrice = Math.round(products.get(productViewHolder.getAdapterPosition()).getOldPrice());
            float specialPrice = products.get(productViewHolder.getAdapterPosition()).getSpecialPrice();
            ProductUtils.setPriceViewsWithCard(oldPrice, products.get(productViewHolder.getAdapterPosition()).getPrice(), specialPrice, true, productViewHolder.getInfoText(), ((CardProductViewHolder) holder).getPrice(), ((CardProductViewHolder) holder).getPriceWithoutDiscount(), ((CardProductViewHolder) holder).getProfitText(), ((CardProductViewHolder) holder).getSpecialPriceText(), ((CardProductViewHolder) holder).getSpecialPriceImage());

            String quantumText = products.get(productViewHolder.getAdapterPosition()).getPriceWithQuantum(products.get(productViewHolder.getAdapterPosition()).getPrice());
            productViewHolder.getPrice().setText(quantumText);

            // The rating views start hidden on every bind. With reviews, the title is limited to 2
            // lines to leave room for them; without reviews it gets 3.
            productViewHolder.getRatingBar().setVisibility(View.GONE);
            productViewHolder.getReviewCountText().setVisibility(View.GONE);
            int reviewCount = products.get(productViewHolder.getAdapterPosition()).getReviewCount();
            if (reviewCount > 0) {
                productViewHolder.getRatingBar().setRating(products.get(productViewHolder.getAdapterPosition()).getMark());
                productViewHolder.getReviewCountText().setText(reviewCount + "");
                productViewHolder.getRatingBar().setVisibility(View.VISIBLE);
                productViewHolder.getReviewCountText().setVisibility(View.VISIBLE);
                productViewHolder.getInfoText().setMaxLines(2);
            } else {
                productViewHolder.getInfoText().setMaxLines(3);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The layout comes from the constructor's viewType field rather than the viewType
        // argument: 0 inflates the list row and any other value inflates the tile.
        if (this.viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_product, parent, false);
            holder = new ProductViewHolder(view);
            // Click, add-to-cart and favourite listeners are bound here once per holder rather
            // than on each bind.
            bindItemClick(view, holder);
            bindAddToCartButton(view, ((ProductViewHolder) holder).getAddButton(), holder);
            bindFavouriteButton(((ProductViewHolder) holder).getLikeView(), holder);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_tile_product, parent, false);
            holder = new CardProductViewHolder(view);
            bindItemClick(view, holder);
            bindAddToCartButton(view, ((CardProductViewHolder) holder).getAddButton(), holder);
            bindFavouriteButton(((CardProductViewHolder) holder).getLikeView(), holder);
        }
        return holder;
    }
}
