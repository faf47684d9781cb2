/*
 * Delivery step of basket checkout, hosted by BasketCreateOrderActivity, which holds the shared
 * delivery state: the chosen city id and name and four availability flags. On view creation the
 * fragment binds its views, loads a delivery banner, wires the city picker and requests delivery
 * info. The flags from that response are stored on the activity and then read back to enable or
 * disable each delivery option. Choosing a city saves it in app settings and sends it to the
 * server; on success it updates the activity's city and reloads delivery info. A tapped enabled
 * option asks the activity to switch to page 1 with that option's type code.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.BasketCreateOrderActivity;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.contract.CityContract;
import ru.norrilia.app.korablikandroid.data.Banner;
import ru.norrilia.app.korablikandroid.data.City;
import ru.norrilia.app.korablikandroid.data.contracts.inputs.CityContractInput;
import ru.norrilia.app.korablikandroid.data.response.BasketDeliveryInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.RoundedCornersTransformation;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;

public class BasketDeliveryFragment extends AbstractFragment {
    /**
     * Kept on the fragment instance, so when the view is recreated a banner already fetched is
     * redrawn without a new request.
     */
    private Banner banner;
    private ImageView bannerImage;
    private SelectorTextView citySelector;
    private TextView basketDeliveryText;
    private TextView pickupText;
    private TextView expressText;
    private TextView courierText;
    private TextView pvzText;
    private BasketCreateOrderActivity parentActivity;

    /**
     * Requests banners for the "delivery" placement and shows only the first one. A null response,
     * null list or empty list leaves the banner image as laid out, and the error callbacks do
     * nothing, so failures show no dialog.
     */
    private void initBannerList(){
        BaseSubscriber<DataWithErrorResponse<List<Banner>>> aboutUsResponseSubscriber =
                new BaseSubscriber<DataWithErrorResponse<List<Banner>>>() {
                    @Override
                    public void onGetData(DataWithErrorResponse<List<Banner>> response) {
                        if (response == null) return;
                        List<Banner> banners = response.getData();
                        if(banners==null || banners.size() <= 0){
                            return;
                        }
                        banner = banners.get(0);
                        initBannerView();
                    }

                    @Override
                    public void onInternetError(Throwable t) {

                    }

                    @Override
                    public void onGetError(Throwable t) {

                    }

                    @Override
                    public void repeatRequest() {

                    }
                };
        App.getAppState().getBaseService().getBanners("delivery", aboutUsResponseSubscriber);

    }

    private void initBannerView(){
        // The image becomes visible only when there is a banner with a non-empty file URL.
        if(banner == null || !CommonUtils.isNotEmpty(banner.getFile())){
            return;
        }
        // Corner radius of 10 dp, converted to pixels for the host activity's density.
        int radius = CommonUtils.dpToPx(parentActivity, 10);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, 0);
        bannerImage.setVisibility(View.VISIBLE);

        // fit() scales the image to the ImageView's measured size, and centerInside keeps the
        // whole image inside it.
        Picasso.get()
                .load(banner.getFile()).fit().centerInside()
                .transform(transformation)
                .into(bannerImage);
    }

    private void initCitySelector() {
        // The title is filled from the activity's current delivery city before any selection is
        // made.
        initCitySelectorTitle();
        // Registered from onViewCreated, before the fragment starts, as the Activity Result API
        // requires. A cancelled picker returns null and changes nothing.
        ActivityResultLauncher<CityContractInput> selectCityActivityResultLauncher = registerForActivityResult(new CityContract(), city -> {
            if (city == null) return;
            // The city is saved in app settings right away, before the server confirms it; the
            // activity's city changes only once setCity succeeds.
            App.getAppState().getAppSettings().setCity(city);
            setCityInBasketRequest(city);
        });

        citySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with the activity's current delivery city id.
                selectCityActivityResultLauncher.launch(new CityContractInput(parentActivity.getDeliveryCityId()));
            }
        });
    }

    private void initCitySelectorTitle() {
        String deliveryCityName = parentActivity.getDeliveryCityName();
        // A null or empty name leaves whatever text the selector already shows.
        if (!CommonUtils.isNotEmpty(deliveryCityName)) {
            return;
        }

        citySelector.setValueString(deliveryCityName);
    }

    /**
     * Enabled options get the normal colours and a click that asks the activity for page 1 with
     * the given type code. Disabled ones get dimmed colours, and setEnabled(false) keeps a
     * listener left from an earlier enabled state from receiving clicks.
     */
    private void initDeliveryTextByType(boolean isNeedEnable, TextView deliveryTypeTextView, int type) {
        if (isNeedEnable) {
            setEnabledMode(deliveryTypeTextView);
            deliveryTypeTextView.setEnabled(true);
            deliveryTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentActivity.selectPageAndRefreshItem(1, type);
                }
            });
        } else {
            deliveryTypeTextView.setEnabled(false);
            setDisableMode(deliveryTypeTextView);
        }
    }

    /**
     * Tells whether the selector's city name and the activity's delivery city name disagree. It is
     * true when either is empty or they differ, e.g. selector "A" and activity "B". It is false
     * before the view is bound, while citySelector is still null.
     */
    private boolean isNeedDeliveryRefresh() {
        if (citySelector == null) {
            return false;
        }

        String cityName = citySelector.getStringValue();

        if (!CommonUtils.isNotEmpty(cityName)) {
            return true;
        }

        if (!CommonUtils.isNotEmpty(parentActivity.getDeliveryCityName())) {
            return true;
        }

        if (!parentActivity.getDeliveryCityName().equals(cityName)) {
            return true;
        }

        return false;
    }

    /**
     * The arguments bundle is empty; the fragment takes all its state from the host activity.
     */
    public static BasketDeliveryFragment newInstance() {

        Bundle args = new Bundle();

        BasketDeliveryFragment fragment = new BasketDeliveryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setCityInBasketRequest(City city) {
        BaseSubscriber<DataWithErrorResponse<StatusResponse>> baseSubscriber =
                new BaseSubscriber<DataWithErrorResponse<StatusResponse>>() {

                    @Override
                    public void onInternetError(Throwable t) {
                        hideProgressLoadingView();
                    }

                    @Override
                    public void onGetError(Throwable t) {
                        hideProgressLoadingView();
                    }

                    @Override
                    public void onGetData(DataWithErrorResponse<StatusResponse> response) {
                        hideProgressLoadingView();
                        if (response == null || response.getErrorCode() != 0) {
                            return;
                        }

                        // The activity's city is updated only after the server accepted it, then
                        // the title and delivery info are refreshed for the new city.
                        parentActivity.setDeliveryCityId(city.getId());
                        parentActivity.setDeliveryCityName(city.getName());
                        initCitySelectorTitle();
                        initBasketDeliveryData();
                    }

                    @Override
                    public void repeatRequest() {
                    }
                };

        // Nothing is sent for a null city or id 0, and the progress indicator is shown only when
        // the request is actually made.
        if (city != null && city.getId() != 0) {
            showProgressLoadingView();
            App.getAppState().getFilterService().setCity(city.getId(), baseSubscriber);
        }
    }

    private void setDisableMode(TextView cardView) {
        // The dimmed colour is the text colour of the TransparentText54Element style.
        int colorInt = TextStyler.getThemeTextColor(parentActivity, R.style.TransparentText54Element);
        Drawable[] drawables = cardView.getCompoundDrawables();

        // The left drawable (index 0) and right drawable (index 2) are tinted only when both are
        // set; getCompoundDrawables always returns four slots, some of them null.
        if (drawables[0] != null && drawables[2] != null) {
            // mutate gives this view its own drawable state, so the colour filter does not tint
            // other views that use the same drawable resource.
            drawables[0].mutate();
            drawables[0].setColorFilter(colorInt, PorterDuff.Mode.SRC_IN);

            drawables[2].mutate();
            drawables[2].setColorFilter(
                    ContextCompat.getColor(parentActivity, R.color.disabled_orange),
                    PorterDuff.Mode.SRC_IN
            );
        }

        cardView.setTextColor(colorInt);
    }


    private void setEnabledMode(TextView cardView) {

        int colorImgInt = TextStyler.getThemeTextColor(parentActivity, R.style.TransparentTextElement);
        // Icon and text use the same style colour here, while the right icon gets orange_bullet
        // instead of the disabled orange.
        int colorTextInt = TextStyler.getThemeTextColor(parentActivity, R.style.TransparentTextElement);
        Drawable[] drawables = cardView.getCompoundDrawables();

        if (drawables[0] != null && drawables[2] != null) {
            drawables[0].mutate();
            drawables[0].setColorFilter(colorImgInt, PorterDuff.Mode.SRC_IN);

            drawables[2].mutate();
            drawables[2].setColorFilter(
                    ContextCompat.getColor(parentActivity, R.color.orange_bullet),
                    PorterDuff.Mode.SRC_IN
            );
        }


        cardView.setTextColor(colorTextInt);
    }

    /**
     * Shows progress, fetches delivery availability, stores the four flags on the activity and
     * then refreshes the option views. The subscriber is handed to the error dialogs, whose retry
     * calls repeatRequest and so runs this method again with a fresh subscriber.
     */
    public void initBasketDeliveryData() {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<BasketDeliveryInfoResponse>> subscriber =
                new BaseSubscriber<DataWithErrorResponse<BasketDeliveryInfoResponse>>() {
                    @Override
                    public void onInternetError(Throwable t) {
                        hideProgressLoadingView();
                        DialogUtils.showInternetErrorDialog(parentActivity, this);

                    }

                    @Override
                    public void onGetError(Throwable t) {
                        hideProgressLoadingView();
                        DialogUtils.showServerErrorDialog(parentActivity, this);
                    }

                    @Override
                    public void onGetData(DataWithErrorResponse<BasketDeliveryInfoResponse> response) {
                        if (response == null || response.getData() == null) {
                            // A missing body is treated as a server error, which hides progress
                            // and shows the retry dialog.
                            this.onGetError(new Exception());
                            hideProgressLoadingView();
                            return;
                        }

                        parentActivity.setPickupAvailable(response.getData().isPickupAvailable());
                        parentActivity.setCourierAvailable(response.getData().isCourierAvailable());
                        parentActivity.setExpressDeliveryAvailable(response.getData().isExpressDeliveryAvailable());
                        parentActivity.setPvzAvailable(response.getData().isPvzAvailable());

                        initDeliveryViews();
                        hideProgressLoadingView();

                    }

                    @Override
                    public void repeatRequest() {
                        initBasketDeliveryData();
                    }
                };

        App.getAppState().getFilterService().getDeliveryInfo(subscriber);
    }

    /**
     * Type codes are only passed on to the activity: pickup 3, express 6, courier 2, pvz 4.
     */
    public void initDeliveryViews() {
        initDeliveryTextByType(parentActivity.isPickupAvailable(), pickupText, 3);
        initDeliveryTextByType(parentActivity.isExpressDeliveryAvailable(), expressText, 6);
        initDeliveryTextByType(parentActivity.isCourierAvailable(), courierText, 2);
        initDeliveryTextByType(parentActivity.isPvzAvailable(), pvzText, 4);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = View.inflate(getContext(), R.layout.fragment_basket_delivery, null);
        return view;
    }

    /**
     * Refreshes only when the shown city and the activity's city disagree, so revisiting the page
     * with no change makes no request.
     */
    public void onShowFragmentInAdapter() {
        if (isNeedDeliveryRefresh()) {
            initCitySelectorTitle();
            initBasketDeliveryData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails unless the host is BasketCreateOrderActivity; it is set first because
        // every later step uses parentActivity.
        parentActivity = (BasketCreateOrderActivity) getActivity();

        bannerImage = (ImageView) view.findViewById(R.id.fragment_basket_delivery_banner_icon);
        citySelector = (SelectorTextView) view.findViewById(R.id.fragment_basket_delivery_city_selector_view);
        basketDeliveryText = (TextView) view.findViewById(R.id.fragment_basket_delivery_title);
        TextStyler.setMediumFont(basketDeliveryText);
        pickupText = (TextView) view.findViewById(R.id.fragment_basket_delivery_self_delivery_title);
        expressText = (TextView) view.findViewById(R.id.fragment_basket_delivery_express_delivery_title);
        courierText = (TextView) view.findViewById(R.id.fragment_basket_delivery_courier_delivery_title);
        pvzText = (TextView) view.findViewById(R.id.fragment_basket_delivery_pvz_delivery_title);

        // A banner kept from an earlier view is redrawn; otherwise it is fetched.
        if(banner == null){
            initBannerList();
        }else{
            initBannerView();
        }

        // Reports the checkout delivery step to analytics each time the view is created.
        Analytics.Companion.sendStep(parentActivity, getString(R.string.delivery), "checkout", Analytics.STEP_DELIVERY);

        // The city picker is wired before the first delivery info request; both read the
        // activity's delivery city.
        initCitySelector();
        initBasketDeliveryData();
    }


}
