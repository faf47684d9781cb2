/*
 * Lets the user pick an address from search suggestions and returns it to the calling activity as
 * result extras. The city id and initial query come from intent extras that are read while the
 * options menu is built. The search view then drives searchDataByString, which loads suggestions
 * from the base service into the list field and adapter. A request counter lets only the latest
 * response update the list or hide the progress view. Picking an item that has a house ends the
 * activity with RESULT_OK, and picking one without a house puts its value back into the search
 * field.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.AddressListAdapter;
import ru.norrilia.app.korablikandroid.adapter.ItemSelectionListener;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class AddressListActivity extends AbstractTopActionBarActivity {

    /**
     * Result keys filled by returnDataToCaller; each is set only when its value is present, except
     * the id, which is added whenever the item has an address.
     */
    public static final String RESULT_EXTRA_KEY_SELECTED_ID = "result_extra_key_selected_id";
    public static final String RESULT_EXTRA_KEY_SELECTED_VALUE = "result_extra_key_selected_value";
    public static final String RESULT_EXTRA_KEY_SELECTED_SOURCE = "result_extra_key_selected_source";
    public static final String RESULT_EXTRA_KEY_SELECTED_HOUSE = "result_extra_key_selected_house";
    public static final String RESULT_EXTRA_KEY_SELECTED_STREET = "result_extra_key_selected_street";
    public static final String RESULT_EXTRA_KEY_SELECTED_LATITUDE = "result_extra_key_selected_latitude";
    public static final String RESULT_EXTRA_KEY_SELECTED_LONGITUDE = "result_extra_key_selected_longitude";
    /**
     * Input extras: the initial query and the city id used for every search.
     */
    public static final String EXTRA_KEY_SEARCH_STRING = "search_string";
    public static final String EXTRA_KEY_CITY_ID = "city_id";

    private RecyclerView addressListRecyclerView;
    private List<AddressResponse> addressResponseList = new ArrayList<>();
    private AddressListAdapter addressResponseAdapter;

    /**
     * Empty until the extras or the search view supply text; it is sent as the query.
     */
    private String searchString = "";
    /**
     * Stays 0 when the caller passes no city id.
     */
    private int cityId;
    /**
     * Counts the searches issued; a response is applied only if its captured id still equals this
     * value.
     */
    private int lastRequestId;

    private SearchView searchView;

    @Override
    public int provideRootLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void onActivityCreated() {
        addressListRecyclerView = (RecyclerView) findViewById(R.id.activity_address_list_recycler_view);
        initAddressView();
    }

    private void initAddressView() {
        addressListRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initAddressAdapter();
        addressListRecyclerView.setAdapter(addressResponseAdapter);
    }

    private void initAddressAdapter() {
        ItemSelectionListener<AddressResponse> selectionListener = new ItemSelectionListener<AddressResponse>() {
            @Override
            public void onItemSelected(AddressResponse item) {
                // An address with a house is a complete pick; otherwise, for example a street
                // alone, its value plus a trailing space goes back into the search box.
                if (item.getAddress() != null && CommonUtils.isNotEmpty(item.getAddress().getHouse())) {
                    CommonUtils.hideKeyboard(addressListRecyclerView);
                    returnDataToCaller(item);
                } else {
                    searchView.setQuery(item.getValue() + " ", false);
                }
            }
        };
        // The adapter is built on the initial empty list, and later results are handed to it
        // through setAddresses.
        addressResponseAdapter = new AddressListAdapter(addressResponseList, selectionListener);
    }

    /**
     * With a null item or address the intent carries no extras, but RESULT_OK is still returned.
     */
    private void returnDataToCaller(AddressResponse item) {
        Intent intent = new Intent();
        if (item != null && item.getAddress() != null) {
            if (CommonUtils.isNotEmpty(item.getAddress().getStreet())) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_STREET, item.getAddress().getStreet());
            }
            if (CommonUtils.isNotEmpty(item.getAddress().getHouse())) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_HOUSE, item.getAddress().getHouse());
            }
            intent.putExtra(RESULT_EXTRA_KEY_SELECTED_ID, item.getId());
            if (CommonUtils.isNotEmpty(item.getSource())) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_SOURCE, item.getSource());
            }
            if (CommonUtils.isNotEmpty(item.getValue())) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_VALUE, item.getValue());
            }
            // Coordinates are added only when greater than zero, so for zero or negative values
            // the caller finds the key absent.
            if (item.getAddress() != null && item.getAddress().getLatitude() > 0) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_LATITUDE, item.getAddress().getLatitude());
            }
            if (item.getAddress() != null && item.getAddress().getLongitude() > 0) {
                intent.putExtra(RESULT_EXTRA_KEY_SELECTED_LONGITUDE, item.getAddress().getLongitude());
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String provideActivityTitle() {
        return getString(R.string.address);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_street_search, menu);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Removes the left padding of the SearchView's inner text field when that view is found.
        TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
        if (searchTextView != null) {
            searchTextView.setPadding(0, searchTextView.getPaddingTop(), searchTextView.getPaddingRight(), searchTextView.getPaddingBottom());
        }
        // Extras are read here so that searchString is known before it is placed into the search
        // view below.
        initDataFromExtras(getIntent().getExtras());
        initSearchPanel(menu.findItem(R.id.action_search), getString(R.string.start_write));
        setValueInSearchView(searchString);
        // Iconified by default, but expanded at once by the next line so the field is open on
        // entry.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        return true;
    }

    private void initDataFromExtras(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(EXTRA_KEY_CITY_ID)) {
            cityId = bundle.getInt(EXTRA_KEY_CITY_ID);
        }
        if (bundle.containsKey(EXTRA_KEY_SEARCH_STRING)) {
            searchString = bundle.getString(EXTRA_KEY_SEARCH_STRING);
        }
    }

    @Override
    protected void searchDataByString(String newText) {
        // Each query change starts a new request; requests are not cancelled, but responses to
        // older requests are ignored.
        searchString = newText;
        loadAddressList();
    }

    private void loadAddressList() {
        // The counter is incremented before it is captured, so the first request gets id 1; after
        // searches 1 and 2, a late reply to 1 sees 1 != 2 and is dropped.
        final int requestId = ++lastRequestId;
        BaseSubscriber<DataWithErrorResponse<List<AddressResponse>>> requestSubscriber = new BaseSubscriber<DataWithErrorResponse<List<AddressResponse>>>() {
            @Override
            public void onGetError(Throwable e) {
                // Stale errors are ignored as well, so they cannot hide the progress view of a
                // newer request.
                if (requestId != lastRequestId) {
                    return;
                }
                hideProgressLoadingView();
            }

            @Override
            public void onInternetError(Throwable e) {
                if (requestId != lastRequestId) {
                    return;
                }
                hideProgressLoadingView();
            }

            @Override
            public void onGetData(DataWithErrorResponse<List<AddressResponse>> data) {
                if (requestId != lastRequestId) {
                    return;
                }
                hideProgressLoadingView();
                // A null response keeps the previous list.
                if (data == null) {
                    return;
                }
                // The list field is replaced rather than filled, so the adapter has to be given
                // the new reference.
                addressResponseList = data.getData();
                refreshAddressListAdapter();
            }

            @Override
            public void repeatRequest() {

            }
        };

        // Progress is shown before the call, and only the latest request's callbacks hide it.
        showProgressLoadingView();
        App.getAppState().getBaseService().searchAddress(searchString, cityId, requestSubscriber);
    }

    private void refreshAddressListAdapter() {
        // Passes the current list reference to the adapter and then redraws all rows.
        addressResponseAdapter.setAddresses(addressResponseList);
        addressResponseAdapter.notifyDataSetChanged();
    }
}
