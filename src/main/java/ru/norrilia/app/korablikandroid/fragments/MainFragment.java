/*
 * Builds the app's home screen from one inflated layout and fills each block separately: a
 * self-advancing banner pager, catalog, toy and footer banner grids, a bonus-card offer, product
 * carousels, brand and recently-viewed lists, and shortcuts to gift-card, store and feedback
 * screens. onViewCreated binds every view to a field first and then starts each init step. Most
 * steps send a network request through BaseSubscriber, and its callbacks later write the shared
 * list fields and show or hide the matching block. onResume reloads recently viewed products, and
 * onDestroyView stops the banner timer that initBannerSliderView started.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.ActivatingCardsActivity;
import ru.norrilia.app.korablikandroid.activities.BrandZoneListActivity;
import ru.norrilia.app.korablikandroid.activities.EndlessProductListActivity;
import ru.norrilia.app.korablikandroid.activities.FeedbackActivity;
import ru.norrilia.app.korablikandroid.activities.GiftCertificateActivity;
import ru.norrilia.app.korablikandroid.activities.GiftCorporateCardActivity;
import ru.norrilia.app.korablikandroid.activities.GiftFlexibleCardActivity;
import ru.norrilia.app.korablikandroid.activities.ProductSearchActivity;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.adapter.BannerPagerAdapter;
import ru.norrilia.app.korablikandroid.adapter.HorizontalBrandAdapter;
import ru.norrilia.app.korablikandroid.adapter.HorizontalCatalogAdapter;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.Banner;
import ru.norrilia.app.korablikandroid.data.Brand;
import ru.norrilia.app.korablikandroid.data.Catalog;
import ru.norrilia.app.korablikandroid.data.GroupType;
import ru.norrilia.app.korablikandroid.data.PlaceProductsOfWeek;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SearchListItemData;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.AuthChecker;
import ru.norrilia.app.korablikandroid.util.BannerNavigator;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.ProductRecyclerUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.BannerOnPageChangeListener;
import ru.norrilia.app.korablikandroid.view.BannerSliderTimerTask;
import ru.norrilia.app.korablikandroid.view.BannerViewPager;
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView;
import ru.norrilia.app.korablikandroid.view.RoundedCornersTransformation;

public class MainFragment extends AbstractFragment {
    /**
     * Bonus balance that must be exceeded before the buy-for-bonuses offer replaces the activation
     * offer; a balance of exactly 50 does not qualify.
     */
    private static final int MIN_BONUS_COUNT_FOR_SHOW = 50;

    /**
     * Root view kept from onCreateView; onViewCreated looks up every child view through it.
     */
    private View contentView;

    private ShimmerFrameLayout bannerShimmerFrameLayout;
    private BannerViewPager bannerViewPager;
    private TabLayout bannerIndicator;
    /**
     * Main banners from the last successful response; initBannerSliderView reads it to build the
     * pager and count the indicator tabs.
     */
    private List<Banner> bannerList;
    /**
     * Current auto-slide task; the pager's touch listener resets its swipe counter, and it stays
     * null when there are no banners or only one.
     */
    private BannerSliderTimerTask bannerSliderTimerTask;
    /**
     * Timer driving the slide task; it is cancelled before a new one is made and again in
     * onDestroyView.
     */
    private Timer swipeTimer;

    private EditText searchEdit;

    private RecyclerView catalogRecyclerView;
    /**
     * Copy of the catalogs in app settings, filled in onViewCreated; both the horizontal catalog
     * list and the category dialog read it.
     */
    private List<Catalog> catalogList;

    private ShimmerFrameLayout toysShimmerFrameLayout;
    private TextView toysTitleText;
    private TableLayout toysBannerLayout;
    private List<Banner> toysList;

    private RelativeLayout bonusCardOfferLayout;
    private ImageView bonusCardOfferIcon;
    private TextView bonusCardOfferInfoText;
    private Button bonusCardOfferButton;

    private RecyclerWithTitleView productsOfWeekRecyclerView;
    private TableLayout footerBannerLayout;
    private List<Banner> footerList;
    private RecyclerWithTitleView newestProductRecyclerView;

    private RecyclerWithTitleView recentRecyclerView;
    /**
     * Products shown in the recently viewed block; null or empty makes onResume request them
     * again.
     */
    private List<Product> recentProductList;

    private RecyclerWithTitleView brandZoneRecyclerView;

    private ImageView scanImageView;

    private TextView giftCardRedText;
    private TextView giftCardYellowText;
    private TextView giftCardBlueText;

    private ConstraintLayout addressLayout;
    private ConstraintLayout connectUsLayout;

    /**
     * Category dialog currently open; the dialog's click listener dismisses it through this field.
     */
    private Dialog currentDialog;

    /**
     * Passed to BannerSliderTimerTask as its limit; the pager's touch listener sets the task's
     * count back to 0.
     */
    private static final int MAX_COUNT_AFTER_SWIPE = 1;

    /**
     * Adds one clickable, rounded-corner banner image to a table row. Size comes from the screen
     * width split evenly by column count, less a margin. For example, a 1080 px screen with 3
     * columns and a 3 dp width margin that dpToPx turns into 9 px gives 360 - 9 = 351 px wide.
     */
    private void addBannerElement(TableRow tableRow, int column, final Banner banner, int maxColumn, int dpInWidthMargin, int dpInHeightMargin) {
        final Activity activity = getActivity();

        // The activity is needed for sizing, Picasso's target view and the click handler, so a
        // detached fragment adds nothing.
        if (activity == null) {
            return;
        }

        ImageView imageView = new ImageView(activity);
        int imageWidth = (CommonUtils.getScreenWidth(activity) / maxColumn) - CommonUtils.dpToPx(activity, dpInWidthMargin);
        // Height uses the same column share as width, only with its own margin, so tiles stay near
        // square and the two margins set the aspect.
        int imageHeight = (CommonUtils.getScreenWidth(activity) / maxColumn) - CommonUtils.dpToPx(activity, dpInHeightMargin);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(imageWidth, imageHeight);
        layoutParams.topMargin = CommonUtils.dpToPx(activity, 9);
        imageView.setLayoutParams(layoutParams);

        // A banner with no file URL keeps an empty image view but still gets the click handler;
        // initBannerViews skips such banners before they reach here.
        if (CommonUtils.isNotEmpty(banner.getFile())) {
            int cornerSize = CommonUtils.dpToPx(activity, 8);
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerSize, 0);
            Picasso
                    .get()
                    .load(banner.getFile())
                    .fit()
                    .centerInside()
                    .transform(transformation)
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerNavigator.openBanner(activity, banner);
            }
        });

        // Inserting at an explicit column index keeps the banner order within the row.
        tableRow.addView(imageView, column);
    }

    private void goToActivatingCard() {
        startActivity(new Intent(getContext(), ActivatingCardsActivity.class));
    }

    private void goToBrandZoneListActivityActivity() {
        startActivity(new Intent(getContext(), BrandZoneListActivity.class));
    }

    /**
     * The promocode argument is sent under the group-id key, so list screens for promotions and
     * categories read the same extra.
     */
    private void goToEndlessProductListActivity(String catName, SourceType sourceType, int promocode, String groupType, String title) {
        Intent intent = new Intent(getContext(), EndlessProductListActivity.class);
        intent.putExtra("key_product_source", catName);
        intent.putExtra("key_product_source_type", sourceType);
        intent.putExtra("key_product_group_id", promocode);
        intent.putExtra("key_product_group_type", groupType);
        intent.putExtra("key_title", title);
        intent.putExtra("key_is_category_chooser_available", true);

        startActivity(intent);
    }

    /**
     * Opens a category product list capped at the user's bonus balance, which is sent as the
     * maximum price.
     */
    private void goToProductListByBonusCount(Catalog catalog, int bonusBalance) {
        Intent intent = new Intent(getActivity(), EndlessProductListActivity.class);
        intent.putExtra("key_title", catalog.getName());
        intent.putExtra("key_product_group_id", catalog.getId());
        intent.putExtra("key_product_group_type", GroupType.cats_type.name());
        intent.putExtra("key_product_source_type", SourceType.cats_type);
        intent.putExtra("key_max_price", bonusBalance);
        intent.putExtra("key_is_category_chooser_available", true);

        // Reached from a dialog click, so the activity is checked again before it is used to start
        // the screen.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    private void goToProductSearchActivity(String searchString) {
        Intent intent = new Intent(getContext(), ProductSearchActivity.class);
        intent.putExtra("key_search_string", searchString);
        intent.putExtra("key_submit_on_start", true);
        startActivity(intent);
    }

    private void goToScanActivity() {
        // Built from the hosting activity, so the ZXing scan result comes back through that
        // activity's onActivityResult, not this fragment's.
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    /**
     * Hides only the pager and indicator; the banner shimmer is left as it is.
     */
    private void hideBanners() {
        bannerViewPager.setVisibility(View.GONE);
        bannerIndicator.setVisibility(View.GONE);
    }

    private void initActivateBonusCardButton() {
        bonusCardOfferButton.setText(getString(R.string.activate));
        bonusCardOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivatingCard();
                Analytics.Companion.sendEvent(getActivity(), getString(R.string.button),
                        getString(R.string.press_button_activate_bonus_card), "", 0);
            }
        });
    }

    /**
     * Shows the offer to activate a bonus card, with its first phrase in bold; the remote flag
     * turns the whole block off.
     */
    private void initActivateBonusCardLayout() {
        if (!App.getRemoteConfig().getBoolean("bonus_program")) {
            bonusCardOfferLayout.setVisibility(View.GONE);
            return;
        }

        // The highlighted phrase must appear exactly in this combined text, so both are built from
        // the same string resource.
        String bonusCardInfo = getString(R.string.just_get_a_card) + " \n" + getString(R.string.activate_new_bonus_card);

        TextStyler.setTextWithHighlightedTypeface(bonusCardOfferInfoText, bonusCardInfo,
                getString(R.string.just_get_a_card),
                TextStyler.createBoldTypeface(getContext()));

        bonusCardOfferIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_bonus_icon));
        bonusCardOfferLayout.setVisibility(View.VISIBLE);
        initActivateBonusCardButton();
    }

    private void initAddressView() {
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddressActivity();
            }
        });
    }

    /**
     * Loads the "main" banner set; a null response changes nothing, while a server or network
     * error hides the slider.
     */
    private void initBannerList() {
        BaseSubscriber<DataWithErrorResponse<List<Banner>>> baseSubscriber = new BaseSubscriber<DataWithErrorResponse<List<Banner>>>() {
            @Override
            public void onGetData(DataWithErrorResponse<List<Banner>> bannerDataWithErrorResponse) {
                if (bannerDataWithErrorResponse != null) {
                    bannerList = bannerDataWithErrorResponse.getData();
                    initBannerSliderView();
                }
            }

            @Override
            public void onGetError(Throwable e) {
                hideBanners();
            }

            @Override
            public void onInternetError(Throwable e) {
                hideBanners();
            }

            @Override
            public void repeatRequest() {
            }
        };

        App.getAppState().getBaseService().getBanners("main", baseSubscriber);
    }

    /**
     * Fills the banner pager and, with two or more banners, links the dot indicator and starts
     * auto-sliding.
     */
    private void initBannerSliderView() {
        Context context = getContext();

        // The response can arrive after the fragment has detached, and the adapter needs a
        // context.
        if (context == null) {
            return;
        }

        if (bannerList == null || bannerList.size() == 0) {
            return;
        }

        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, bannerList, true);
        bannerViewPager.setAdapter(bannerPagerAdapter);

        bannerViewPager.addOnPageChangeListener(new BannerOnPageChangeListener(bannerViewPager, bannerList.size()));

        bannerShimmerFrameLayout.setVisibility(View.GONE);
        bannerViewPager.setVisibility(View.VISIBLE);

        // Any touch resets the slide task's count after a swipe; returning false lets the pager
        // still handle the swipe.
        bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bannerSliderTimerTask != null) {
                    bannerSliderTimerTask.setCountAfterSwipe(0);
                }

                return false;
            }
        });

        // The first item shown is index 1, and the indicator loop below uses the same offset.
        bannerViewPager.setCurrentItem(1);

        // A single banner gets no indicator and no timer, so it stays put.
        if (bannerList.size() == 1) {
            return;
        }
        bannerIndicator.setupWithViewPager(bannerViewPager, true);

        // Sets dot icons on tabs 1 through bannerList.size(); with 3 banners that is tabs 1, 2 and
        // 3.
        for (int i = 1; i < bannerList.size() + 1; i++) {
            bannerIndicator.getTabAt(i).setIcon(ContextCompat.getDrawable(context, R.drawable.dot_tab_selector));
        }

        CommonUtils.resetTopPadding(bannerIndicator);

        // Auto start of viewpager
        bannerSliderTimerTask = new BannerSliderTimerTask(getActivity(), bannerViewPager, MAX_COUNT_AFTER_SWIPE);

        // First tick after 1000 ms, then every 3000 ms; the previous timer is cancelled first.
        if (swipeTimer != null) swipeTimer.cancel();
        swipeTimer = new Timer();
        swipeTimer.scheduleAtFixedRate(bannerSliderTimerTask, 1000, 3000);
    }

    /**
     * Lays banners out as a table with maxColumn images per row, skipping those without a file.
     * For example, 5 banners with one empty file and maxColumn 2 give rows of 2, 2 and 0 before
     * the last image starts row 3, so 3 rows hold 4 images.
     */
    private void initBannerViews(TableLayout layout, List<Banner> imageBannerData, int maxColumn, int dpInWidthMargin, int dpInHeightMargin) {
        final FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (imageBannerData == null || imageBannerData.size() == 0) {
            return;
        }

        // Clears earlier rows so a repeated response does not stack a second grid.
        layout.removeAllViews();

        int tableRowNumber = 0;
        int columnNumber = 0;

        // The first row is added before the loop, so a list where every file is empty still leaves
        // one empty row and shows the layout.
        TableRow tableRow = new TableRow(activity);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        layout.addView(tableRow, tableRowNumber);

        for (int i = 0; i < imageBannerData.size(); i++) {
            if (!CommonUtils.isNotEmpty(imageBannerData.get(i).getFile())) {
                continue;
            }

            // Only placed images advance columnNumber, so skipped banners leave no gaps in a row.
            if (columnNumber >= maxColumn) {
                tableRowNumber++;
                columnNumber = 0;
                tableRow = new TableRow(activity);
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                layout.addView(tableRow, tableRowNumber);
            }

            addBannerElement(tableRow, columnNumber, imageBannerData.get(i), maxColumn, dpInWidthMargin, dpInHeightMargin);
            columnNumber++;
        }

        // Stretching columns spreads the fixed-width images evenly across the width.
        layout.setStretchAllColumns(true);
        layout.setVisibility(View.VISIBLE);
    }

    private void initBlueCardView() {
        giftCardBlueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCorporateCardActivity();
            }
        });
    }

    /**
     * Picks the bonus block state: a balance over 50 shows the buy-for-bonuses offer; else an
     * authorized user with at least one card sees nothing; anyone else gets the activation offer.
     * A balance of 50 with no cards, for example, leads to the activation offer.
     */
    private void initBonusCardOfferLayout(int discountCardListSize, int bonusBalance) {
        if (bonusBalance > MIN_BONUS_COUNT_FOR_SHOW) {
            initBuyForBonusesLayout(bonusBalance);
        } else if (AuthChecker.isAuthorized() && discountCardListSize != 0) {
            bonusCardOfferLayout.setVisibility(View.GONE);
        } else {
            initActivateBonusCardLayout();
        }
    }

    /**
     * Sets up the brands block as a horizontal list with a visible "all" link and a title; null or
     * empty data leaves the block as laid out.
     */
    private void initBranZoneView(List<Brand> brandData) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (brandData == null || brandData.size() == 0) {
            return;
        }

        if (brandZoneRecyclerView != null) {
            brandZoneRecyclerView.getAllText().setVisibility(View.VISIBLE);
            brandZoneRecyclerView.getRecyclerView().setBackgroundColor(CommonUtils.getThemeColor(activity, R.style.LightViewElement));
            brandZoneRecyclerView.addTopMargin(12);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            brandZoneRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
            brandZoneRecyclerView.getRecyclerView().setHasFixedSize(true);
            brandZoneRecyclerView.getTitleText().setText(getString(R.string.popular_brands));

            HorizontalBrandAdapter adapter = new HorizontalBrandAdapter(getActivity(), brandData);
            brandZoneRecyclerView.getRecyclerView().setAdapter(adapter);
        }
    }

    private void initBrandZone() {
        BaseSubscriber<DataWithErrorResponse<List<Brand>>> subscriber = new BaseSubscriber<DataWithErrorResponse<List<Brand>>>() {
            @Override
            public void onGetData(DataWithErrorResponse<List<Brand>> dataWithErrorResponse) {
                // A null response, missing data or an empty list hides the block, the same as an
                // error.
                if (dataWithErrorResponse == null || dataWithErrorResponse.getData() == null || dataWithErrorResponse.getData().size() == 0) {
                    brandZoneRecyclerView.setVisibility(View.GONE);
                } else {
                    initBranZoneView(dataWithErrorResponse.getData());
                }
            }

            @Override
            public void onGetError(Throwable e) {
                brandZoneRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onInternetError(Throwable e) {
                brandZoneRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void repeatRequest() {
            }
        };

        App.getAppState().getBaseService().getBrandList(subscriber);
    }

    /**
     * The button opens the category chooser, whose picks carry this balance on as the price limit.
     */
    private void initBuyForBonusesButton(int bonusBalance) {
        bonusCardOfferButton.setText(getString(R.string.decide_on));
        bonusCardOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.Companion.sendEvent(getActivity(), getString(R.string.button),
                        getString(R.string.press_button_decide_on), "", 0);
                openCatalogDialog(bonusBalance);
            }
        });
    }

    /**
     * Builds a text such as "you have N bonuses! ..." with the bonus phrase in bold; the plural
     * form is picked by bonusBalance.
     */
    private void initBuyForBonusesLayout(int bonusBalance) {
        if (!App.getRemoteConfig().getBoolean("bonus_program")) {
            bonusCardOfferLayout.setVisibility(View.GONE);
            return;
        }

        String bonusCardInfo = getString(R.string.you_have) + " ";
        // bonusBalance is both the plural selector and the format argument, so the count and its
        // wording agree.
        String numberOfBonuses = getResources().getQuantityString(R.plurals.number_of_bonuses,
                bonusBalance, bonusBalance) + "! ";

        bonusCardInfo += numberOfBonuses;
        bonusCardInfo += getString(R.string.what_do_you_can_buy_for_bonus);

        TextStyler.setTextWithHighlightedTypeface(bonusCardOfferInfoText, bonusCardInfo,
                numberOfBonuses,
                TextStyler.createBoldTypeface(getContext()));

        bonusCardOfferIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gift_bonus_icon));
        bonusCardOfferLayout.setVisibility(View.VISIBLE);
        initBuyForBonusesButton(bonusBalance);
    }

    /**
     * Shows the catalog as a horizontal strip; nothing is set up when the list is empty.
     */
    private void initCatalogRecyclerView() {
        if (catalogList == null || catalogList.size() == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        catalogRecyclerView.setLayoutManager(linearLayoutManager);
        catalogRecyclerView.setHasFixedSize(true);
        catalogRecyclerView.setAdapter(new HorizontalCatalogAdapter(getActivity(), catalogList));
        catalogRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initConnectUsView() {
        connectUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFeedbackActivity();
            }
        });
    }

    /**
     * Decides the bonus block: no request when the bonus flag is off or the user has no saved id
     * or token, otherwise it asks for the discount cards and the balance.
     */
    private void initDiscountCardListData() {
        if (!App.getRemoteConfig().getBoolean("bonus_program")) {
            bonusCardOfferLayout.setVisibility(View.GONE);
            return;
        }

        BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>>() {
            @Override
            public void onGetData(DataWithErrorResponse<DiscountCardListInfoResponse> data) {
                // Guards against a response that arrives after the fragment has detached, since
                // getString and getContext are used later.
                if (getContext() == null) {
                    return;
                }

                // Responses missing the card list leave the bonus block in its layout state; an
                // empty list still calls initBonusCardOfferLayout with size 0.
                if (data != null && data.getData() != null && data.getData().getDiscountCardList() != null) {
                    initBonusCardOfferLayout(data.getData().getDiscountCardList().size(), data.getData().getGeneralActiveBalance());
                }
            }

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {
            }

            @Override
            public void repeatRequest() {
                // A retry runs the whole method again, so the flag and credentials are checked
                // once more.
                initDiscountCardListData();
            }
        };

        int contactId = App.getAppState().getAppSettings().getUserId();
        String cardNumber = App.getAppState().getAppSettings().getUserToken();
        // A user id of 0 or an empty token counts as signed out, and the activation offer is shown
        // with no network call.
        if (contactId == 0 || !CommonUtils.isNotEmpty(cardNumber)) {
            initActivateBonusCardLayout();
        } else {
            App.getAppState().getBasketService().getDiscountCardList(contactId, cardNumber, subscriber);
        }
    }

    /**
     * Loads the "mobile" banner set into a two-column grid; errors leave the footer layout as it
     * was.
     */
    private void initFooterBannerList() {
        BaseSubscriber<DataWithErrorResponse<List<Banner>>> baseSubscriber = new BaseSubscriber<DataWithErrorResponse<List<Banner>>>() {
            @Override
            public void onGetData(DataWithErrorResponse<List<Banner>> bannerDataWithErrorResponse) {
                if (bannerDataWithErrorResponse != null) {
                    footerList = bannerDataWithErrorResponse.getData();
                    initBannerViews(footerBannerLayout, footerList, 2, 14, 16);
                }
            }

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {

            }

            @Override
            public void repeatRequest() {
            }
        };

        App.getAppState().getBaseService().getBanners("mobile", baseSubscriber);
    }

    /**
     * Fills the newest-products carousel and links its "all" text to the full newest list.
     */
    private void initNewestProductList(RecyclerWithTitleView recyclerWithTitleView) {
        recyclerWithTitleView.getAllText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEndlessProductListActivity(getString(R.string.newest),
                        SourceType.new_type, 0, GroupType.new_type.name(), getString(R.string.newest));
            }
        });

        // new Random().nextInt(20) passes a value from 0 to 19, chosen anew each time the view is
        // created.
        ProductRecyclerUtils.loadProductRecyclerDefault((AppCompatActivity) getActivity(), recyclerWithTitleView,
                getString(R.string.newest), 1, GroupType.new_type.name(), 0, SourceType.new_type, new Random().nextInt(20), true);
    }

    /**
     * Fills the products-of-week carousel; a remote config value may move it below the footer
     * banners first.
     */
    private void initProductsOfWeek(RecyclerWithTitleView recyclerWithTitleView) {
        String productsOfWeekPlace = App.getRemoteConfig().getString("place_products_of_week");
        // The layout is only changed when the remote string equals the enum constant's name
        // exactly; an empty or unknown value keeps the XML order.
        if (CommonUtils.isNotEmpty(productsOfWeekPlace)
                && productsOfWeekPlace.equals(PlaceProductsOfWeek.after_footer_banners.name())) {
            // Reorder the blocks so that the products of week follow the footer banners
            ((ConstraintLayout.LayoutParams) footerBannerLayout.getLayoutParams()).topToBottom =
                    R.id.fragment_main_toys_banner_layout;
            ((ConstraintLayout.LayoutParams) productsOfWeekRecyclerView.getLayoutParams()).topToBottom =
                    R.id.fragment_main_footer_banner_layout;
            ((ConstraintLayout.LayoutParams) newestProductRecyclerView.getLayoutParams()).topToBottom =
                    R.id.fragment_main_products_of_week_recycler_view;
        }

        // One promo id serves both the carousel and the "all" link, so both show the same
        // products.
        int productsOfWeekPromocode = 3597428;

        recyclerWithTitleView.getAllText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEndlessProductListActivity(getString(R.string.products_of_week),
                        SourceType.promo_type, productsOfWeekPromocode, GroupType.promo_type.name(),
                        getString(R.string.products_of_week));
            }
        });

        ProductRecyclerUtils.loadProductRecycler((AppCompatActivity) getActivity(), 0, recyclerWithTitleView,
                getString(R.string.products_of_week), 1, GroupType.promo_type.name(), productsOfWeekPromocode,
                SourceType.promo_type, 0, 0, true);
    }

    /**
     * Loads full product data for the saved recently viewed ids; with no saved ids it renders
     * straight away, which hides the block if nothing was loaded before.
     */
    private void initRecentProductsDataAndViews() {
        final List<Integer> savedIdRecentProductList = App.getAppState().getAppSettings().getRecentProductIds();

        if (savedIdRecentProductList.size() == 0) {
            intiRecentProductsView();
            return;
        }

        BaseSubscriber<DataWithErrorResponse<List<Product>>> subscriber = new BaseSubscriber<DataWithErrorResponse<List<Product>>>() {
            @Override
            public void onGetData(DataWithErrorResponse<List<Product>> listDataWithErrorResponse) {
                if (listDataWithErrorResponse != null) {
                    // The response is matched against the saved id list before it replaces
                    // recentProductList.
                    recentProductList = ProductUtils.collectProductsByIds(savedIdRecentProductList,
                            listDataWithErrorResponse.getData());
                    intiRecentProductsView();
                }
            }

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {
            }

            @Override
            public void repeatRequest() {
            }
        };

        // The order service takes ids as strings, so each saved integer is converted.
        List<String> recentProductIdStringList = new ArrayList<>();
        for (Integer productId : savedIdRecentProductList) {
            recentProductIdStringList.add("" + productId);
        }

        int cityId = App.getAppState().getAppSettings().getCityId();
        App.getAppState().getOrderService().getProductsByIds(recentProductIdStringList, cityId, subscriber);
    }

    private void initRedCardView() {
        giftCardRedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCertificateActivity();
            }
        });
    }

    private void initSearch() {
        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScanActivity();
            }
        });

        // The search field works as a launcher: a press opens the search screen with an empty
        // query. Returning false keeps the field's own touch handling.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    goToProductSearchActivity("");
                }
                return false;
            }
        });
    }

    /**
     * Loads the "toys" banner set into a three-column grid; the title only appears when there is
     * at least one banner.
     */
    private void initToysBannerList() {
        BaseSubscriber<DataWithErrorResponse<List<Banner>>> baseSubscriber = new BaseSubscriber<DataWithErrorResponse<List<Banner>>>() {
            @Override
            public void onGetData(DataWithErrorResponse<List<Banner>> bannerDataWithErrorResponse) {
                if (bannerDataWithErrorResponse != null) {
                    toysList = bannerDataWithErrorResponse.getData();
                    if (toysList != null && toysList.size() > 0) {
                        toysTitleText.setVisibility(View.VISIBLE);
                    }
                    // The shimmer is removed for any non-null response, even an empty one, so an
                    // empty result leaves neither shimmer nor grid.
                    toysShimmerFrameLayout.setVisibility(View.GONE);
                    initBannerViews(toysBannerLayout, toysList, 3, 3, 8);
                }
            }

            @Override
            public void onGetError(Throwable e) {
            }

            @Override
            public void onInternetError(Throwable e) {
            }

            @Override
            public void repeatRequest() {
            }
        };

        App.getAppState().getBaseService().getBanners("toys", baseSubscriber);
    }

    private void initYellowCardView() {
        giftCardYellowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlexibleCardActivity();
            }
        });
    }

    /**
     * Shows or hides the recently viewed carousel from recentProductList and returns early if the
     * fragment or view is gone.
     */
    private void intiRecentProductsView() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (recentRecyclerView == null) {
            return;
        }

        if (recentProductList == null || recentProductList.size() == 0) {
            recentRecyclerView.setVisibility(View.GONE);
            return;
        }

        recentRecyclerView.setVisibility(View.VISIBLE);

        ProductRecyclerUtils.setupProductRecycler(activity, "", SourceType.recently_see,
                recentRecyclerView, activity.getString(R.string.you_recently_see), 5, recentProductList, null, 0, false);
    }

    /**
     * Called from onResume: reloads when nothing is loaded yet, or when settings report that the
     * saved recent list differs from what is shown.
     */
    private void loadAndShowRecentProductListIfNeed() {
        if (recentProductList == null || recentProductList.size() == 0) {
            initRecentProductsDataAndViews();
        } else {
            if (App.getAppState().getAppSettings().isRecentListChanged(recentProductList)) {
                initRecentProductsDataAndViews();
            }
        }
    }

    /**
     * Factory that attaches an empty argument bundle; no arguments are read here.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens a dialog listing catalog names; tapping one opens that category limited to the bonus
     * balance.
     */
    private void openCatalogDialog(final int bonusBalance) {
        List<SearchListItemData> catalogDataList = new ArrayList<>();
        for (Catalog catalog : catalogList) {
            catalogDataList.add(new SearchListItemData(catalog.getId(), catalog.getName()));
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only TextView items are handled, and the dialog is dismissed only in that
                // branch.
                if (view instanceof TextView) {
                    String choosedCategoryName = ((TextView) view).getText().toString();
                    // The match is by visible name text and the loop does not stop, so every
                    // catalog with an equal name sends an analytics event and opens a list.
                    for (Catalog catalogItem : catalogList) {
                        if (catalogItem.getName().equals(choosedCategoryName)) {
                            Analytics.Companion.sendEvent(getActivity(), getString(R.string.button),
                                    getString(R.string.choose_category_product_for_bonuses), catalogItem.getName(), 0);
                            goToProductListByBonusCount(catalogItem, bonusBalance);
                        }
                    }

                    currentDialog.dismiss();
                }
            }
        };

        currentDialog = DialogUtils.showSearchListDialogDefault(getActivity(),
                getString(R.string.choose_category), catalogDataList, onClickListener);
        currentDialog.show();
    }

    private void startAddressActivity() {
        startActivity(new Intent(getContext(), StoreListActivity.class));
    }

    private void startCertificateActivity() {
        startActivity(new Intent(getContext(), GiftCertificateActivity.class));
    }

    private void startCorporateCardActivity() {
        startActivity(new Intent(getContext(), GiftCorporateCardActivity.class));
    }

    private void startFeedbackActivity() {
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    private void startFlexibleCardActivity() {
        startActivity(new Intent(getContext(), GiftFlexibleCardActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; onViewCreated then resolves children through contentView.
        contentView = View.inflate(getContext(), R.layout.fragment_main, null);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the auto-slide timer so its task does not keep running against a destroyed view.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so products viewed elsewhere show up on return.
        loadAndShowRecentProductListIfNeed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchEdit = (EditText) contentView.findViewById(R.id.fragment_main_search_edit);

        bannerShimmerFrameLayout = (ShimmerFrameLayout) contentView.findViewById(R.id.fragment_main_shimmer_banner_view_container);
        bannerViewPager = (BannerViewPager) contentView.findViewById(R.id.fragment_main_banner_view_pager);
        bannerIndicator = (TabLayout) contentView.findViewById(R.id.fragment_main_banner_indicator_layout);

        catalogRecyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_main_catalog_recycler_view);

        toysShimmerFrameLayout = (ShimmerFrameLayout) contentView.findViewById(R.id.fragment_main_shimmer_toys_view_container);
        toysTitleText = (TextView) contentView.findViewById(R.id.fragment_main_toys_title_text);
        toysBannerLayout = (TableLayout) contentView.findViewById(R.id.fragment_main_toys_banner_layout);

        bonusCardOfferLayout = (RelativeLayout) contentView.findViewById(R.id.fragment_main_bonus_card_offer);
        bonusCardOfferIcon = (ImageView) contentView.findViewById(R.id.fragment_main_bonus_card_offer_icon);
        bonusCardOfferInfoText = (TextView) contentView.findViewById(R.id.fragment_main_bonus_card_offer_info_text);
        bonusCardOfferButton = (Button) contentView.findViewById(R.id.fragment_main_bonus_card_offer_button);

        productsOfWeekRecyclerView = (RecyclerWithTitleView) contentView.findViewById(R.id.fragment_main_products_of_week_recycler_view);
        footerBannerLayout = (TableLayout) contentView.findViewById(R.id.fragment_main_footer_banner_layout);
        newestProductRecyclerView = (RecyclerWithTitleView) contentView.findViewById(R.id.fragment_main_newest_products_recycler_view);

        recentRecyclerView = (RecyclerWithTitleView) contentView.findViewById(R.id.fragment_main_recent_view);

        brandZoneRecyclerView = (RecyclerWithTitleView) contentView.findViewById(R.id.fragment_main_brand_zone_recycler_view);

        scanImageView = (ImageView) contentView.findViewById(R.id.fragment_main_scan_icon);

        giftCardRedText = (TextView) contentView.findViewById(R.id.fragment_main_gift_card_red);
        giftCardYellowText = (TextView) contentView.findViewById(R.id.fragment_main_gift_card_yellow);
        giftCardBlueText = (TextView) contentView.findViewById(R.id.fragment_main_gift_card_blue);

        addressLayout = (ConstraintLayout) contentView.findViewById(R.id.fragment_main_address_layout);
        connectUsLayout = (ConstraintLayout) contentView.findViewById(R.id.fragment_main_connect_us_layout);

        // The "all" links start hidden; the brands block shows its own again once brand data
        // arrives.
        productsOfWeekRecyclerView.getAllText().setVisibility(View.GONE);
        newestProductRecyclerView.getAllText().setVisibility(View.GONE);
        recentRecyclerView.getAllText().setVisibility(View.GONE);

        brandZoneRecyclerView.getAllText().setVisibility(View.GONE);
        brandZoneRecyclerView.getAllText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBrandZoneListActivityActivity();
            }
        });

        // The banner height comes from the screen width through getScreenWidthRatio, so the pager
        // keeps a fixed shape on any screen.
        bannerViewPager.getLayoutParams().height = CommonUtils.
                getScreenWidthRatio(getActivity(), 2.057142857142857);

        // Each init step runs after all views are bound, because the async callbacks and listeners
        // write to those fields.
        initSearch();

        initBannerList();

        initDiscountCardListData();

        // A fresh copy of the stored catalogs; initCatalogRecyclerView runs only when the copy is
        // not empty.
        catalogList = new ArrayList<>();
        catalogList.addAll(App.getAppState().getAppSettings().getCatalogs());
        if (catalogList.size() != 0) {
            initCatalogRecyclerView();
        }

        initToysBannerList();
        // Must come after the views are bound: it may change the layout constraints of the footer,
        // products-of-week and newest blocks.
        initProductsOfWeek(productsOfWeekRecyclerView);

        initBrandZone();

        initFooterBannerList();
        initNewestProductList(newestProductRecyclerView);

        initRedCardView();
        initYellowCardView();
        initBlueCardView();
        initAddressView();
        initConnectUsView();
    }
}
