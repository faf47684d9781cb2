/*
 * Binds a list of products to RecyclerView rows, in one of several row layouts chosen by a single
 * adapter-wide view type. onCreateViewHolder inflates the layout and wires the listeners. The
 * holder constructor looks up the child views and wires the add-to-basket button. onBindViewHolder
 * fills name, price, badges, rating, stock icons and like state from the product at the holder's
 * current position. Taps lead to FavouriteHelper for likes, to the city service for basket
 * additions, or to other activities. The products list is shared with the trash callbacks, which
 * remove and re-insert items. groupId, groupType and title are read only when the blurred row
 * opens the full list.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.BasketController;
import ru.norrilia.app.korablikandroid.activities.AbstractMenuActivity;
import ru.norrilia.app.korablikandroid.activities.AbstractTopActionBarActivity;
import ru.norrilia.app.korablikandroid.activities.BasketProductListActivity;
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.Action;
import ru.norrilia.app.korablikandroid.data.Offer;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.response.BasketAddProduct;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.favourite.FavouriteCallback;
import ru.norrilia.app.korablikandroid.favourite.FavouriteHelper;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.AnimationHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.SnackbarUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.FavouriteView;

/**
 * Every row uses the same layout and behaviour, fixed by the viewType field given to the
 * constructor, so getItemViewType is left at its default.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    /**
     * Stored as passed, so the caller's list and this adapter see the same items; the trash
     * callbacks add to it and remove from it directly.
     */
    List<Product> products;
    AppCompatActivity activity;
    /**
     * Read only for view type 1, where it controls whether the last row is blurred and whether
     * tapping the blur opens the full list.
     */
    private boolean blurEnabled = true;

    private String source;
    private SourceType sourceType;
    private String groupType;
    private int groupId;
    /**
     * Adapter-wide switch checked in every method and in the holder. The branches test the values
     * 0 to 6, and any value without its own branch gets the full layout.
     */
    private int viewType;

    /**
     * One helper per adapter, shared by the like and trash listeners of every row.
     */
    FavouriteHelper favouriteManager;
    private String title;

    /**
     * The two-argument form of blurring is left at its default of true.
     */
    public ProductListAdapter(AppCompatActivity activity, String source, SourceType sourceType, int viewType, List<Product> products) {
        this.activity = activity;
        this.source = source;
        this.sourceType = sourceType;
        this.products = products;
        this.viewType = viewType;
        this.favouriteManager = new FavouriteHelper();
    }

    /**
     * Delegates to the main constructor first, so only blurEnabled differs.
     */
    public ProductListAdapter(AppCompatActivity activity, String source, SourceType sourceType, int viewType, List<Product> products, boolean blurEnabled) {
        this(activity, source, sourceType, viewType, products);
        this.blurEnabled = blurEnabled;
    }

    /**
     * Ignores the framework's viewType argument and uses the field. Types 1 and 5 inflate the
     * short layout, 3 the photo-only layout, and all others the full layout. Listeners are
     * attached once here, and each reads the holder's current adapter position when tapped.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (this.viewType == 1){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_product_short, parent, false);
        } else if (this.viewType == 3){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_product_only_photo, parent, false);
        } else if (this.viewType == 5){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_product_short, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_item_product, parent, false);
        }

        // The holder constructor reads the adapter's viewType and blurEnabled, so both must
        // already be set.
        final ProductViewHolder holder = new ProductViewHolder(view);

        // Types 4 and 6 get a content area fixed at 168 dp and return early, so they get no like
        // listener and no general root listener. Type 6 gets only the root tap below; type 4 rows
        // open nothing on tap.
        if (this.viewType == 4 || this.viewType == 6){
            holder.contentLayout.getLayoutParams().height = CommonUtils.dpToPx(holder.contentLayout.getContext(), 168);

            if (this.viewType == 6) {
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A product whose id is 0 does not open a product screen.
                        if (products.get(holder.getAdapterPosition()).getId() != 0) {
                            ProductUtils.openProductActivityWithTransition(activity, view, products.get(holder.getAdapterPosition()), 0);
                        }
                    }
                });
            }

            return holder;
        } else if (this.viewType == 3) {
            // Photo-only rows need only this tap, since the holder found no other views for them.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (products.get(holder.getAdapterPosition()).getId() != 0) {
                        ProductUtils.openProductActivityWithTransition(activity, view, products.get(holder.getAdapterPosition()), 0);
                    }
                }
            });

            return holder;
        } else if (this.viewType == 2){
            // Type 2 rows remove the product from favourites. When the helper reports deletion,
            // the row's item is removed from the list. If it reports an addition instead, the
            // pending product is put back at the position captured at tap time.
            holder.trashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before the request so onFavouriteAdded can re-insert at the place
                    // the tap happened. For example, a tap on row 2 puts the product back at index
                    // 2.
                    final int adapterPosition = holder.getAdapterPosition();

                    FavouriteCallback favouriteCallback = new FavouriteCallback() {
                        @Override
                        public void onFavouriteAdded() {
                            products.add(adapterPosition, pendingProduct);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFavouriteDeleted() {
                            AnimationHelper.hideFavouriteIcon(activity, holder.likeView);
                            // Reads the holder's position again at callback time rather than using
                            // the captured one.
                            products.remove(holder.getAdapterPosition());
                            notifyDataSetChanged();
                        }
                    };

                    // pendingProduct is an adapter field, so it holds the product of the most
                    // recent trash tap across all rows.
                    pendingProduct = products.get(holder.getAdapterPosition());
                    favouriteManager.removeFavourite(activity, pendingProduct, favouriteCallback);
                }
            });
        }

        // Set only when the holder looked blurLayout up, which happens under the same condition in
        // its constructor.
        if (this.viewType == 1 && blurEnabled) {
            holder.blurLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductList();
                }
            });
        }
        

        // Reached by types 0, 1, 2, 5 and any value without its own early return. Both callbacks
        // update the same FavouriteView that was tapped.
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during a layout change reports NO_POSITION and is ignored; both callbacks
                // use the product captured at click time.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                final Product product = products.get(holder.getAdapterPosition());
                FavouriteCallback favouriteCallback = new FavouriteCallback() {
                    @Override
                    public void onFavouriteAdded() {
                        AnimationHelper.showFavouriteIcon(activity, holder.likeView);
                        holder.likeView.setLiked(product);
                    }

                    @Override
                    public void onFavouriteDeleted() {
                        AnimationHelper.hideFavouriteIcon(activity, holder.likeView);
                        holder.likeView.setUnLiked(product);
                    }
                };

                // Adds when the product is not yet a favourite and removes it otherwise. The icon
                // change happens only in the callback the helper calls back.
                if (!products.get(holder.getAdapterPosition()).isInFavorite()) {  //Если товар еще не в избранном
                    favouriteManager.addFavourite(activity, products.get(holder.getAdapterPosition()), favouriteCallback);
                } else {
                    favouriteManager.removeFavourite(activity, products.get(holder.getAdapterPosition()), favouriteCallback);
                }
            }
        });

        // In a type 1 row with blurring enabled, a tap is dropped while the blur is showing, so
        // only the blur's own listener opens the full list.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductListAdapter.this.viewType == 1 && blurEnabled) {
                    if (holder.blurLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }

                ProductUtils.openProductActivityWithTransition(activity, v, products.get(holder.getAdapterPosition()),0);
            }
        });

        return holder;
    }

    /**
     * Written by the trash listener and read by its onFavouriteAdded callback.
     */
    private Product pendingProduct;

    /**
     * Inner class, so it reads the adapter's viewType, blurEnabled, products and activity
     * directly.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public View root;
        ImageView productImage;
        RelativeLayout contentLayout;
        TextView infoText;
        TextView sizeText;
        TextView weightText;
        AppCompatRatingBar ratingBar;
        TextView reviewCountText;
        TextView priceText;
        TextView specialPriceText;
        ImageView specialPriceImage;
        TextView firstIconText;
        TextView secondIconText;
        ImageView badgeImage;
        TextView priceWithoutDiscount;
        TextView profitText;
        FavouriteView likeView;
        ImageView storeIcon;
        ImageView deliveryIcon;
        Button addButton;
        ImageView trashButton;
        RelativeLayout blurLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            root = itemView;

            productImage = itemView.findViewById(R.id.product_product_image);

            // Photo-only rows stop here, leaving every other view field null, which is why the
            // bind and create paths for type 3 touch only productImage and root.
            if (viewType == 3){
                return;
            }

            contentLayout = itemView.findViewById(R.id.product_item_content_layout);
            infoText = itemView.findViewById(R.id.product_view_info_text);
            sizeText = itemView.findViewById(R.id.product_view_size_text);
            weightText = itemView.findViewById(R.id.product_view_weight_text);
            ratingBar = itemView.findViewById(R.id.product_view_rating_bar);
            reviewCountText = itemView.findViewById(R.id.product_view_review_count_text);
            priceText = itemView.findViewById(R.id.product_price);
            specialPriceText = itemView.findViewById(R.id.product_special_price_text);
            specialPriceImage = itemView.findViewById(R.id.product_special_price_image);
            firstIconText = itemView.findViewById(R.id.product_first_text_icon);
            secondIconText = itemView.findViewById(R.id.product_second_text_icon);
            badgeImage = itemView.findViewById(R.id.product_badge_image);
            priceWithoutDiscount = itemView.findViewById(R.id.product_price_without_discount);
            profitText = itemView.findViewById(R.id.product_profit_text);
            likeView = itemView.findViewById(R.id.product_like_view);
            storeIcon = itemView.findViewById(R.id.product_store_icon);
            deliveryIcon = itemView.findViewById(R.id.product_delivery_icon);
            addButton = itemView.findViewById(R.id.product_set_card_add_button);
            trashButton = itemView.findViewById(R.id.product_trash_button);

            // For any other combination blurLayout stays null, and the bind code checks for that
            // before hiding it.
            if (viewType == 1 && blurEnabled) {
                blurLayout = itemView.findViewById(R.id.blur_layout);
            }
            // Half-star steps let a mark such as 4.5 show as four and a half stars.
            CommonUtils.setRatingColors(ratingBar, R.color.orange_star, R.color.grey_star);
            ratingBar.setStepSize(0.5f);

            // Types 2 and 6 add the product's own offer id. The others look at the offers list.
            // With no offers, nothing happens. With one offer, that offer is added. With several,
            // a size dialog opens if the offers are sized; if not, the first offer is added. For
            // example, three unsized offers means offer 0 goes to the basket.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (viewType == 2 || viewType == 6) {
                        addToBasket(products.get(getAdapterPosition()).getOfferId());
                    } else {
                        List<Offer> offerList = products.get(getAdapterPosition()).getOffers();
                        if (offerList == null || offerList.size() == 0) {
                            return;
                        } else if (offerList.size() == 1) {
                            addToBasket(products.get(getAdapterPosition()).getOffers().get(0).getOfferId());
                        } else {
                            if (ProductUtils.hasSizedOffers(products.get(getAdapterPosition()))) {
                                BasketController basketController = new BasketController(activity);
                                basketController.showSizeDialog(products.get(getAdapterPosition()), sourceType, root);
                            } else {
                                addToBasket(products.get(getAdapterPosition()).getOffers().get(0).getOfferId());
                            }
                        }
                    }
                }
            });

            TextStyler.setMediumFont(firstIconText);
            TextStyler.setMediumFont(secondIconText);
            TextStyler.setRegularFont(infoText);
            TextStyler.setRegularFont(priceWithoutDiscount);
            TextStyler.setMediumFont(priceText);
            TextStyler.setMediumFont(specialPriceText);
        }

        /**
         * Shows a progress indicator, then asks the city service to add one unit of the offer.
         * Every callback path except an unrecognised status or a null response shows a dialog or
         * snackbar, and all paths hide the progress first.
         */
        private void addToBasket(int offerId){
            // Kept final so repeatRequest can resend the same offer.
            final int fOfferId = offerId;
            // The product is taken when the request is sent, so the event names the tapped item.
            final int position = getAdapterPosition();
            final Product addedProduct = position != RecyclerView.NO_POSITION ? products.get(position) : null;

            LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>> callback;
            callback = new LoginRetrySubscriber<DataWithErrorResponse<BasketAddProduct>>() {
                @Override
                public void onGetError(Throwable t){
                    CommonUtils.hideProgress(activity);
                    // The subscriber itself is handed to the dialog, and its repeatRequest method
                    // sends the same offer again.
                    DialogUtils.showServerErrorDialog(activity, this);
                }

                @Override
                public void onInternetError(Throwable t){
                    CommonUtils.hideProgress(activity);
                    DialogUtils.showInternetErrorDialog(activity, this);
                }

                @Override
                public void repeatRequest(){
                    // A retry runs the whole method again, so it shows progress once more and
                    // reads the holder's position anew.
                    addToBasket(fOfferId);
                }

                @Override
                public void onGetData(DataWithErrorResponse<BasketAddProduct> data){
                    CommonUtils.hideProgress(activity);
                    if (data != null){
                        if (data.getData() != null) {
                            // Success requires a status equal to "ok". Otherwise a non-empty error
                            // message is shown as a toast, and a null response or null data ends
                            // with no message.
                            if (CommonUtils.isNotEmpty(data.getData().getStatus()) && data.getData().getStatus().equals("ok")) {
                                // The basket count and basket token returned by the server are
                                // stored in the app settings for later use.
                                App.getAppState().getAppSettings().setProductCountInBasket(data.getData().getOfferCount());
                                App.getAppState().getAppSettings().setBasketToken(data.getData().getBasketToken());
                                // The snackbar's action opens the basket screen.
                                SnackbarUtils.showSnackbarWithIcon(root, activity.getString(R.string.product_added_in_basket), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openBasket();
                                    }
                                });

                                // Only activities derived from one of these two bases get their
                                // cart badge refreshed; any other activity is skipped.
                                if (activity instanceof AbstractMenuActivity) {
                                    ((AbstractMenuActivity) activity).refreshCartCount();
                                } else {
                                    if (activity instanceof AbstractTopActionBarActivity) {
                                        ((AbstractTopActionBarActivity) activity).refreshCartCount();
                                    }
                                }
                                // The product was read when the request was sent, so it names
                                // the product that was tapped.
                                if (addedProduct != null) {
                                    Analytics.Companion.sendAddToCartEvents(activity, source, sourceType, addedProduct);
                                }
                            } else if (CommonUtils.isNotEmpty(data.getErrorMessage())){
                                Toast.makeText(activity, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            };

            // The city id from the settings is passed as the basket id argument.
            int basketId = App.getAppState().getAppSettings().getCityId();
            CommonUtils.showProgress(activity);
            App.getAppState().getCityService().addProductToBasket(offerId,1, basketId, callback);
        }
    }

    private void openBasket(){
        Intent intent = new Intent(activity,BasketProductListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Source, source type, group type and group id are added only when set; groupId 0 counts as
     * unset. The title is always put, even when null, and the category chooser flag is always
     * true. setGroupId, setGroupType and setTitle must be called before a blur tap for their
     * values to be sent.
     */
    private void openProductList(){
        Intent intent = new Intent(activity,EndlessProductListActivity.class);
        if (CommonUtils.isNotEmpty(source)) {
            intent.putExtra("key_product_source", source);
        }
        if (sourceType != null){
            intent.putExtra("key_product_source_type", sourceType);
        }
        if (CommonUtils.isNotEmpty(groupType)){
            intent.putExtra("key_product_group_type", groupType);
        }
        if (groupId != 0){
            intent.putExtra("key_product_group_id", groupId);
        }
        intent.putExtra("key_title", title);

        intent.putExtra("key_is_category_chooser_available", true);

        activity.startActivity(intent);
    }

    /**
     * Used only by view type 4. A non-empty size is shown as a "size: " label in one colour
     * followed by the value in a lighter colour. An empty size hides the view.
     */
    private void bindSize(Product product, final ProductViewHolder holder){
        if (CommonUtils.isNotEmpty(product.getSize())) {
            String mainStr = holder.sizeText.getContext().getString(R.string.size) + ": ";
            TextStyler.setTwoColoredText(holder.sizeText, mainStr, ContextCompat.getColor(holder.sizeText.getContext(), R.color.black_87),
                    product.getSize() + "", ContextCompat.getColor(holder.sizeText.getContext(), R.color.black_54));
        } else {
            holder.sizeText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so it reflects removals made by the trash callbacks.
        return products.size();
    }

    /**
     * Reads each product through holder.getAdapterPosition() rather than the position argument.
     */
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position){
        if (this.viewType == 3){
            // If the preview picture is empty, the first entry of the image URL list is used. If
            // both are missing, no load is started.
            String pictureUrl = products.get(holder.getAdapterPosition()).getPreviewPicture();
            if (!CommonUtils.isNotEmpty(pictureUrl)) {
                List<String> pictures = products.get(holder.getAdapterPosition()).getImageUrls();
                if (pictures != null && pictures.size() > 0){
                    pictureUrl = pictures.get(0);
                }
            }
            if (CommonUtils.isNotEmpty(pictureUrl)) {
                Picasso.get().load(pictureUrl).placeholder(R.drawable.background_product_preview).into(holder.productImage);
            }
            return;
        }

        holder.infoText.setText(products.get(holder.getAdapterPosition()).getName());

        // Type 6 appends the quantity when it is positive, for example a quantity of 3 gives the
        // formatted price followed by " x 3". Type 6 rows also hide the like view.
        String priceText = products.get(holder.getAdapterPosition()).getPriceWithQuantum(products.get(holder.getAdapterPosition()).getPrice());
        if (this.viewType == 6){
            if (products.get(holder.getAdapterPosition()).getQuantity() > 0) {
                priceText += " x " + products.get(holder.getAdapterPosition()).getQuantity();
            }
            holder.likeView.setVisibility(View.GONE);
        }
        holder.priceText.setText(priceText);

        // Type 2 rows show the trash button in place of the like view.
        if (this.viewType == 2){
            holder.likeView.setVisibility(View.GONE);
            holder.trashButton.setVisibility(View.VISIBLE);
        } else {
            // A layout with a trash button hides it and moves the add button right of the image.
            // Every layout but the trash one gets its like state here.
            if (holder.trashButton != null) {
                // Layouts that contain a trash button hide it and anchor the add button to the
                // right of the product image.
                holder.trashButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.addButton.getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, R.id.product_product_image);

                holder.addButton.setLayoutParams(params);
            }
                // Set on every bind so a recycled row does not keep the previous product's like
                // state.
                if (products.get(holder.getAdapterPosition()).isInFavorite()) {
                    holder.likeView.setLiked(products.get(holder.getAdapterPosition()));
                } else {
                    holder.likeView.setUnLiked(products.get(holder.getAdapterPosition()));
                }
        }

        // Covers every type except 3, which has already returned. Any value outside 0 to 6 skips
        // this block.
        if (this.viewType == 1 || this.viewType == 0 || this.viewType == 2 || this.viewType == 4 || this.viewType == 5 || this.viewType == 6){
            // The remote config boolean "delivery" decides whether the store and delivery icons
            // show at all. When they show, each icon switches between its available and
            // unavailable drawable.
            if (App.getRemoteConfig().getBoolean("delivery")) {
                holder.storeIcon.setVisibility(View.VISIBLE);
                holder.deliveryIcon.setVisibility(View.VISIBLE);
                if (products.get(holder.getAdapterPosition()).getInStock()) {
                    holder.storeIcon.setImageResource(R.drawable.ic_store);
                } else {
                    holder.storeIcon.setImageResource(R.drawable.ic_store_has_not);
                }
                if (products.get(holder.getAdapterPosition()).isDeliveryAvailable()) {
                    holder.deliveryIcon.setImageResource(R.drawable.ic_delivery);
                } else {
                    holder.deliveryIcon.setImageResource(R.drawable.ic_delivery_not);
                }
            } else {
                holder.storeIcon.setVisibility(View.GONE);
                holder.deliveryIcon.setVisibility(View.GONE);
            }

            ProductUtils.loadPreviewWithRounding(activity, products.get(holder.getAdapterPosition()), holder.productImage);

            // Traced case by case, isStateClear ends false only when the product is new and the
            // discount badge stays visible. In the other three cases the first action's label
            // image is loaded, provided it has a non-empty URL.
            boolean isStateClear = true;

            if (products.get(holder.getAdapterPosition()).isNew()) {
                ProductUtils.showGreenBadge(activity, holder.firstIconText, "  NEW  ");
                isStateClear = false;
                // The 4 margin separates the discount badge from the NEW badge only when the NEW
                // badge is shown.
                CommonUtils.setLeftMargin(holder.secondIconText, 4);
            } else {
                holder.firstIconText.setVisibility(View.GONE);
            }

            ProductUtils.showRedDiscountBadge(activity, holder.secondIconText, products.get(holder.getAdapterPosition()));
            if (holder.secondIconText.getVisibility() == View.GONE) {
                isStateClear = true;
            }

            List<Action> stateList = products.get(holder.getAdapterPosition()).getActionList();
            if (isStateClear && stateList != null && stateList.size() > 0 && CommonUtils.isNotEmpty(stateList.get(0).getLabelUrlString())) {
                Picasso.get().load(stateList.get(0).getLabelUrlString()).into(holder.badgeImage);
                holder.badgeImage.setVisibility(View.VISIBLE);
            } else {
                holder.badgeImage.setVisibility(View.GONE);
            }

            // The old price is rounded to a whole number before it is passed to the price helpers,
            // while the current and special prices stay floats.
            int oldPrice = Math.round(products.get(holder.getAdapterPosition()).getOldPrice());
            float specialPrice = products.get(holder.getAdapterPosition()).getSpecialPrice();

            // Type 1 uses the card variant of the price layout, with its boolean flag set to true.
            // Every other type in this block uses the default layout.
            if (this.viewType == 1) {
                ProductUtils.setPriceViewsWithCard(oldPrice, products.get(holder.getAdapterPosition()).getPrice(),specialPrice,  true,
                        holder.infoText, holder.priceText, holder.priceWithoutDiscount, holder.profitText, holder.specialPriceText, holder.specialPriceImage);
            } else {
                ProductUtils.setPriceViewsDefault(oldPrice, products.get(holder.getAdapterPosition()).getPrice(),specialPrice, holder.infoText, holder.priceText,
                        holder.priceWithoutDiscount, holder.profitText, holder.specialPriceText, holder.specialPriceImage);
            }
        }

        // Type 0 only hides an empty size, then returns and skips the rating and blur steps below.
        if (this.viewType == 0){
            if(!CommonUtils.isNotEmpty(products.get(holder.getAdapterPosition()).getSize())){
                holder.sizeText.setVisibility(View.GONE);
            }
            return;

        } else if (this.viewType == 1 || this.viewType == 5 || this.viewType == 2){
            // Hidden first and shown again only when there are reviews, so a recycled row does not
            // keep the previous rating. For example, 0 reviews leaves both hidden, while 12
            // reviews shows the mark and "12".
            holder.ratingBar.setVisibility(View.GONE);
            holder.reviewCountText.setVisibility(View.GONE);

            int reviewCount = products.get(holder.getAdapterPosition()).getReviewCount();
            if (reviewCount > 0){
                holder.ratingBar.setRating(products.get(holder.getAdapterPosition()).getMark());
                holder.reviewCountText.setText(reviewCount + "");

                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.reviewCountText.setVisibility(View.VISIBLE);
            }
        }

        // Type 2 hides weight and size whenever both views exist in the inflated layout.
        if (this.viewType == 2) {
            if (holder.weightText != null && holder.sizeText != null) {
                holder.weightText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
        } else if (this.viewType == 1) {
            // With blurring on and more than one product, only the last row is blurred and its add
            // button disabled. For example, with 5 products, position 4 is covered. A single
            // product is never blurred.
            if (products.size() > 1 && blurEnabled && holder.getAdapterPosition() == products.size() - 1) {
                holder.blurLayout.setVisibility(View.VISIBLE);
                holder.addButton.setEnabled(false);
            } else {
                if (holder.blurLayout != null) {
                    holder.blurLayout.setVisibility(View.GONE);
                }
                holder.addButton.setEnabled(true);
            }
        } else if (this.viewType == 5) {
            // short layout: weight and size are left as they are
        }  else if (this.viewType == 4) {
            // INVISIBLE rather than GONE, so the add button keeps its space in the layout.
            holder.addButton.setVisibility(View.INVISIBLE);
            bindSize(products.get(holder.getAdapterPosition()), holder);
        } else {
            // The remaining types, such as 6, hide weight and size.
            if (holder.weightText != null && holder.sizeText != null) {
                holder.weightText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read only by openProductList; 0 leaves the group id extra out.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Read only by openProductList; an empty value leaves the group type extra out.
     */
    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Passed as the title extra when the blurred row opens the full list.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
