/*
 * Fills a titled horizontal product carousel, either from a list the caller already has or by
 * fetching a product group from the order service. loadProductRecycler asks for up to 10 products
 * of a group, sorted by rating. It can drop one product id from the result and then passes the
 * list to setupProductRecycler. setupProductRecycler sets a horizontal LinearLayoutManager, the
 * title, the adapter and the visibility of the "all" link. loadProductRecyclerDefault makes the
 * same call with no product to exclude and the city id from app settings, and a failed request
 * hides the carousel.
 */
package ru.norrilia.app.korablikandroid.util;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.ProductListAdapter;
import ru.norrilia.app.korablikandroid.data.Product;
import ru.norrilia.app.korablikandroid.data.SourceType;
import ru.norrilia.app.korablikandroid.data.filter.Sort;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.ProductListResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView;

public class ProductRecyclerUtils {
    public static void setupProductRecycler(AppCompatActivity activity, String source, SourceType sourceType, RecyclerWithTitleView recyclerView,
                                           String title, int viewType, List<Product> productList,
                                           String groupType, int groupId, boolean showAllEnabled){
        // An empty or null list leaves the view as it was; it is neither hidden nor cleared.
        if(productList == null || productList.size() == 0 || recyclerView == null){
            return;
        }
        recyclerView.hideGradientView();
        LinearLayoutManager manager
                = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.getRecyclerView().setLayoutManager(manager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.getTitleText().setText(title);

        ProductListAdapter adapter;
        // The five-argument constructor is used when the "all" link is shown; otherwise the
        // six-argument one gets false and the link is hidden.
        if(showAllEnabled){
            adapter
                    = new ProductListAdapter(activity, source, sourceType, viewType, productList);
            recyclerView.getAllText().setVisibility(View.VISIBLE);
        }else{
            adapter
                    = new ProductListAdapter(activity, source, sourceType, viewType, productList, false);
            recyclerView.getAllText().setVisibility(View.GONE);
        }
        if(CommonUtils.isNotEmpty(groupType)){
            adapter.setGroupType(groupType);
        }
        // groupId 0 leaves the adapter's group id unset. An empty groupType or title is likewise
        // not passed on.
        if(groupId != 0){
            adapter.setGroupId(groupId);
        }
        if(CommonUtils.isNotEmpty(title)){
            adapter.setTitle(title);
        }
        recyclerView.getRecyclerView().setAdapter(adapter);
    }

    public static void loadProductRecycler(AppCompatActivity activity, int productId, RecyclerWithTitleView recyclerView, String source,
                                          int viewType, String groupType, int groupId, SourceType sourceType,
                                          int recyclerPosition, int cityId, boolean showAllEnabled){
        // No request is made without a group type or with a negative view type, so the view keeps
        // its current state.
        if(!CommonUtils.isNotEmpty(groupType) || viewType < 0){
            return;
        }

        BaseSubscriber<DataWithErrorResponse<ProductListResponse>> baseSubscriber
                = new BaseSubscriber<DataWithErrorResponse<ProductListResponse>>() {
            @Override
            public void onGetError(Throwable throwable) {
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onInternetError(Throwable throwable) {
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onGetData(DataWithErrorResponse<ProductListResponse> data) {
                // A missing response, data object or product list becomes an empty list.
                // setupProductRecycler ignores it, so the carousel is not hidden in that case.
                List<Product> productList = new ArrayList<>();
                if(data != null && data.getData() != null && data.getData().getProductList() != null) {
                    productList = data.getData().getProductList();
                }
                // productId 0 means nothing is excluded; a nonzero id is filtered out through
                // ProductUtils.removeProductById.
                if(productId != 0) {
                    productList = ProductUtils.removeProductById(productId, productList);
                }

                // The caller's source value becomes the carousel title here, and the adapter's
                // source is "".
                setupProductRecycler(activity, "", sourceType, recyclerView,
                        source, viewType, productList,
                        groupType, groupId, showAllEnabled);
            }

            @Override
            public void repeatRequest() {

            }
        };
        // Arguments in order: group type and id, rating_desc sort, city, an empty list,
        // recyclerPosition, and a page size of 10.
        App.getAppState()
                .getOrderService()
                .getProducts(groupType, groupId, Sort.rating_desc.name(), cityId,
                        new ArrayList<>(), recyclerPosition, 10,
                        baseSubscriber);
    }

    public static void loadProductRecyclerDefault(AppCompatActivity activity, RecyclerWithTitleView recyclerView, String source,
                                          int viewType, String groupType, int groupId, SourceType sourceType,
                                          int recyclerPosition, boolean showAllEnabled){
        // Passes productId 0, so no product is excluded from the result.
        loadProductRecycler(activity, 0, recyclerView, source,
                viewType, groupType, groupId, sourceType, recyclerPosition,
                App.getAppState().getAppSettings().getCityId(), showAllEnabled);
    }
}
