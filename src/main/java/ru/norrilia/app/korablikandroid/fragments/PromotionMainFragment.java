/*
 * Promotions screen: loads the stock list from the pickup service and shows one pager page per
 * stock, with tabs driven by a TabLayout. onViewCreated caches the host activity and the
 * ViewPager, starts the asynchronous load and wires the tabs. The adapter is set only when data
 * arrives, so the pager starts empty. Errors hide the progress view and open a server or internet
 * error dialog, whose Retry runs the whole load again through repeatRequest.
 */
package ru.norrilia.app.korablikandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.MainActivity;
import ru.norrilia.app.korablikandroid.adapter.PromotionTabsAdapter;
import ru.norrilia.app.korablikandroid.data.Stock;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StockListResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.DialogUtils;

public class PromotionMainFragment extends AbstractFragment {

    private FragmentActivity parentActivity;

    private View contentView;

    private ViewPager promotionViewPager;
    private List<Stock> stockList;
    private TabLayout tabLayout;

    /**
     * Shows the progress view first; the data, server-error and internet-error callbacks each hide
     * it again.
     */
    private void initStockList() {
        showProgressLoadingView();
        BaseSubscriber<DataWithErrorResponse<StockListResponse>> subscriber = new BaseSubscriber<DataWithErrorResponse<StockListResponse>>() {
            @Override
            public void onGetError(Throwable error) {
                hideProgressLoadingView();
                // The cast assumes the host is an AppCompatActivity. Passing this subscriber lets
                // the dialog call repeatRequest.
                DialogUtils.showServerErrorDialog((AppCompatActivity) parentActivity, this);
            }

            @Override
            public void onInternetError(Throwable error) {
                hideProgressLoadingView();
                DialogUtils.showInternetErrorDialog((AppCompatActivity) parentActivity, this);
            }

            @Override
            public void repeatRequest() {
                initStockList();
            }

            @Override
            public void onGetData(DataWithErrorResponse<StockListResponse> data) {
                hideProgressLoadingView();
                // An incomplete response leaves the pager without an adapter and the progress view
                // hidden, with no error shown.
                if (data == null || data.getData() == null || data.getData().getStockList() == null)
                    return;

                stockList = data.getData().getStockList();

                // The adapter uses the child fragment manager, so page fragments belong to this
                // fragment.
                PromotionTabsAdapter promotionTabsAdapter = new PromotionTabsAdapter(stockList, getChildFragmentManager());
                promotionViewPager.setAdapter(promotionTabsAdapter);
            }
        };

        // The result arrives later through the subscriber, so initTabLayout runs before the
        // adapter exists.
        App.getAppState().getPickupService().getAllStocks(subscriber);
    }

    private void initTabLayout() {
        // A TabLayout given to newInstance is kept only in this field. When none was given, the
        // one from MainActivity is used, and under any other host the tabs are not set up at all.
        if (tabLayout == null) {
            if (!(parentActivity instanceof MainActivity))
                return;
            tabLayout = ((MainActivity) parentActivity).getTabLayout();
        }

        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.orange_bullet));
        tabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Linking happens before the adapter is set. setupWithViewPager follows later adapter
        // changes on the pager, so the tabs appear once onGetData installs the adapter.
        tabLayout.setupWithViewPager(promotionViewPager);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.black),
                ContextCompat.getColor(getContext(), R.color.orange_bullet));
    }

    public static PromotionMainFragment newInstance(TabLayout tabLayout) {
        PromotionMainFragment fragment = new PromotionMainFragment();
        fragment.tabLayout = tabLayout;
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = View.inflate(getContext(), R.layout.fragment_promotion_main, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached for the error dialogs and the tab lookup, which use the activity after the
        // request returns.
        parentActivity = getActivity();
        promotionViewPager = contentView.findViewById(R.id.fragment_promotion_main_view_pager);
        initStockList();
        initTabLayout();
    }
}
