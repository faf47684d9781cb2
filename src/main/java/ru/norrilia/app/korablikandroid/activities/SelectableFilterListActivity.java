/*
 * Shows a list of filter values that can be searched and selected, then returns the selected ones
 * to the caller. The values come from the static originalValueList, which must be assigned before
 * this activity starts; selection flags are written back into those objects. A search builds a
 * filtered list and a new adapter, after first copying the adapter's current ticks into
 * originalValueList so they survive the narrowing. In multi-select mode a Ready button returns the
 * result. In single-select mode that button is hidden, and any change returns at once. The result
 * holds the paramId received and every selected item from the full list.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.adapter.MultipleSelectAdapter;
import ru.norrilia.app.korablikandroid.data.CategoryFilterSelectable;
import ru.norrilia.app.korablikandroid.data.filter.OnCategoryFilterOptionValueListener;
import ru.norrilia.app.korablikandroid.util.CategoryFilterUtils;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.view.EmptyListView;

public class SelectableFilterListActivity extends AbstractTopActionBarActivity {
    //input
    public static final String EXTRA_KEY_TITLE = "key_title";
    public static final String EXTRA_KEY_IS_SINGLE_SELECT_MODE = "key_is_single_select_mode";
    public static final String EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID = "key_activity_result_param_id";

    //output
    public static final String EXTRA_KEY_ACTIVITY_RESULT_SELECTED_FILTER = "key_activity_result_selected_filters";

    private RecyclerView contentRecyclerView;
    private Button readyButton;
    private EmptyListView emptyListView;

    private MultipleSelectAdapter selectableFilterListAdapter;
    //Список фильтров для выбора (можно будет выбрать несколько)
    public static List<CategoryFilterSelectable> originalValueList;
    /**
     * Holds references to the same objects as originalValueList, rebuilt on each search.
     */
    private List<CategoryFilterSelectable> filteredValueList;

    private String activityTitle;
    /**
     * Passed back unchanged in the result, so the caller can tell which filter the selection
     * belongs to; it stays 0 when the extra is missing.
     */
    private int paramId;
    private boolean isSingleSelectMode = false;

    private void initDataFromExtras(Bundle extras) {
        if (extras == null) return;

        if (extras.containsKey(EXTRA_KEY_TITLE))
            activityTitle = extras.getString(EXTRA_KEY_TITLE);

        if (extras.containsKey(EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID))
            paramId = extras.getInt(EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID);

        if (extras.containsKey(EXTRA_KEY_IS_SINGLE_SELECT_MODE))
            isSingleSelectMode = extras.getBoolean(EXTRA_KEY_IS_SINGLE_SELECT_MODE);
    }

    private void initEmptyListView() {
        emptyListView.showEmptyImage();
        emptyListView.getEmptyTitleText().setText(getString(R.string.empty_result));
        emptyListView.getEmptyDescriptionText().setText(getString(R.string.try_to_change_search_conditions));
    }

    private void refreshEmptyListState(List<CategoryFilterSelectable> items) {
        // An empty list hides both the list and the button. A non-empty list shows the list, and
        // the button only in multi-select mode, where it is needed.
        if (items.size() == 0) {
            emptyListView.setVisibility(View.VISIBLE);
            readyButton.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.GONE);
        } else {
            emptyListView.setVisibility(View.GONE);

            if (!isSingleSelectMode)
                readyButton.setVisibility(View.VISIBLE);

            contentRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Отрефрешить выбранные значения в originalValueList.
     * isSelected
     *
     * @param newValues
     */
    private void refreshOriginalValues(List<CategoryFilterSelectable> newValues) {
        if (originalValueList == null || originalValueList.size() == 0) return;

        // A value matches when it has the same non-zero id, or when both names are non-empty and
        // equal. For example, two items with id 0 and name "Red" match, and two items with id 0
        // and no names do not. Every match in the original list takes the new flag.
        for (CategoryFilterSelectable newValue : newValues)
            for (CategoryFilterSelectable value : originalValueList)
                if (value.getId() != 0 && value.getId() == newValue.getId()
                        || CommonUtils.isNotEmpty(value.getName()) && CommonUtils.isNotEmpty(newValue.getName()) && value.getName().equals(newValue.getName()))
                    value.setSelected(newValue.isSelected());
    }

    private void refreshOriginalValuesByValuesFromAdapter() {
        // Does nothing until an adapter exists, i.e. before the first non-empty list has been
        // shown.
        if (selectableFilterListAdapter == null) return;

        refreshOriginalValues(selectableFilterListAdapter.getItems());
    }

    private void initContentRecyclerView(final List<CategoryFilterSelectable> values) {
        // A null list is ignored.
        if (values == null) return;

        refreshEmptyListState(values);

        // An empty result updates only the empty state and leaves the previous adapter in place.
        if (values.size() == 0) return;

        OnCategoryFilterOptionValueListener onChangeValue = null;

        if (isSingleSelectMode)
            onChangeValue = new OnCategoryFilterOptionValueListener() {
                @Override
                public void onChangeValue() {
                    returnDataToCaller();
                }
            };

        // A new adapter is built on every call, so each search replaces the adapter's list
        // completely.
        selectableFilterListAdapter = new MultipleSelectAdapter(values, isSingleSelectMode, onChangeValue);

        contentRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentRecyclerView.setLayoutManager(linearLayoutManager);

        contentRecyclerView.setAdapter(selectableFilterListAdapter);
    }

    private void initReadyButton() {
        // Single-select mode needs no confirmation button, so it is hidden and gets no listener.
        if (isSingleSelectMode) {
            readyButton.setVisibility(View.GONE);
            return;
        }

        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnDataToCaller();
            }
        });
    }

    private void returnDataToCaller() {
        final Intent data = new Intent();

        // The adapter's current ticks are copied into the original list first, so the result
        // reflects what is on screen.
        refreshOriginalValuesByValuesFromAdapter();

        final int id = paramId;
        // The selection is read from the full list, not the filtered one, so items hidden by the
        // current search keep their selection.
        final ArrayList<CategoryFilterSelectable> selectedFilters = (ArrayList<CategoryFilterSelectable>) CategoryFilterUtils.getSelectedItems(originalValueList);

        data.putExtra(EXTRA_KEY_ACTIVITY_RESULT_PARAM_ID, id);
        data.putExtra(EXTRA_KEY_ACTIVITY_RESULT_SELECTED_FILTER, selectedFilters);

        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void onActivityCreated() {
        contentRecyclerView = (RecyclerView) findViewById(R.id.activity_selectable_list_with_search_recycler_view);
        readyButton = (Button) findViewById(R.id.activity_selectable_list_with_search_ready_button);
        emptyListView = (EmptyListView) findViewById(R.id.activity_selectable_list_with_search_empty_list_view);

        initEmptyListView();

        initContentRecyclerView(originalValueList);

        initReadyButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_search, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search panel is set up each time the menu is prepared, on the item that
        // onCreateOptionsMenu inflated.
        initSearchPanel(searchItem, getString(R.string.search));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void searchDataByString(final String searchText) {
        super.searchDataByString(searchText);

        // A search is skipped when there is nothing to filter or no search text.
        if (originalValueList == null || originalValueList.size() == 0 || searchText == null)
            return;

        // Ticks made in the current list are saved before that list is replaced by the search
        // result.
        refreshOriginalValuesByValuesFromAdapter();

        filteredValueList = new ArrayList<>();

        // Matching ignores case and finds the text anywhere in the name, e.g. "pa" matches
        // "Panda". An item with no name matches only an empty search.
        for (CategoryFilterSelectable value : originalValueList)
            if ((value.getName() == null ? "" : value.getName()).toLowerCase().contains(searchText.toLowerCase()))
                filteredValueList.add(value);

        initContentRecyclerView(filteredValueList);
    }

    @Override
    public String provideActivityTitle() {
        // The mode, paramId and title are parsed only here, and until this runs they keep their
        // defaults: multi-select, 0 and null.
        initDataFromExtras(getIntent().getExtras());

        if (CommonUtils.isNotEmpty(activityTitle))
            return activityTitle;

        // Without a non-empty title extra, the catalog title is shown.
        return getString(R.string.catalog);
    }

    @Override
    public int provideRootLayout() {
        return R.layout.activity_selectable_list_with_search;
    }
}
