/*
 * Base screen for product lists with a filter panel that offers sorting, a list/table toggle and a
 * link to the full filter screen. Subclasses supply the list and panel views and rebuild the list
 * through clearProductList and initProductList, which this class calls after each sort change and
 * each switch of view mode. The chosen sort is kept in categoryFilter as a Sort enum name and
 * mirrored in selectedSort, while the panel shows a matching label and arrow. Filters are edited
 * in FilterActivity, which receives a deep copy of categoryFilter through a static field and is
 * started with a request code the subclass defines.
 */
package ru.norrilia.app.korablikandroid.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.adapter.DialogListAdapter;
import ru.norrilia.app.korablikandroid.analytics.Analytics;
import ru.norrilia.app.korablikandroid.data.DialogListItemData;
import ru.norrilia.app.korablikandroid.data.filter.CategoryFilter;
import ru.norrilia.app.korablikandroid.data.filter.Sort;
import ru.norrilia.app.korablikandroid.util.CategoryFilterUtils;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DialogUtils;
import ru.norrilia.app.korablikandroid.view.FilterPanelView;
import ru.norrilia.app.korablikandroid.view.RecyclerWithTitleView;

public abstract class AbstractFilterActivity extends AbstractTopActionBarActivity {

    /**
     * Category, group and type identify the list; the ids are passed to the filter screen only
     * when positive, and the strings only when not empty.
     */
    protected int catId;
    protected int groupId;
    protected String groupType;
    protected String catName;

    /**
     * Loaded from app settings in initListViewModeIcon and saved back on every toggle.
     */
    protected int listViewMode = 0;
/**
 * Display name of the last sort applied through sortList; it starts empty, so the first choice is
 * always applied.
 */
private String sortNameString = "";
    /**
     * Display names shown in the sort dialog; subclasses may fill it, otherwise showSortDialog
     * builds the default list.
     */
    protected List<DialogListItemData> sortList = new ArrayList<>();

    /**
     * originalCategoryFilter is created only in initCategoryFilterByDefaultParams, together with
     * categoryFilter; categoryFilter is the working filter whose sort is set here and which is
     * copied to the filter screen.
     */
    protected CategoryFilter originalCategoryFilter;
    protected CategoryFilter categoryFilter;
    /**
     * Holds a Sort enum name, not a display name; it stays null until a sort is set.
     */
    protected String selectedSort = null;

    protected RelativeLayout bottomLayout;

    private void goToFilterActivity() {
        Analytics.Companion.sendEvent(this, getString(R.string.filters), getString(R.string.analytic_call_filter_panel), "", 0);
        Intent intent = new Intent(this, FilterActivity.class);
        if (CommonUtils.isNotEmpty(groupType)) {
            intent.putExtra("key_group_type", groupType);
        }
        if (groupId > 0) {
            intent.putExtra("key_group_id", groupId);
        }
        if (catId > 0) {
            intent.putExtra("key_cat_id", catId);
        }
        if (CommonUtils.isNotEmpty(filterSearchString)) {
            intent.putExtra("key_search_string", filterSearchString);
        }
        if (categoryFilter != null) {
            // A deep copy is handed over, so edits made in the filter screen do not change this
            // activity's filter object.
            FilterActivity.categoryFilter = (CategoryFilter) CategoryFilter.deepClone(categoryFilter);
        }
        startActivityForResult(intent, requestCode());
    }

    private void initDefaultSortList() {
        sortList = new ArrayList<>();
        // The first entry depends on whether a search string is present; each entry is a display
        // string that setSortParams later matches.
        if (CommonUtils.isNotEmpty(filterSearchString)) {
            sortList.add(new DialogListItemData(getString(R.string.relevant)));
        } else {
            sortList.add(new DialogListItemData(getString(R.string.popular)));
        }
        sortList.add(new DialogListItemData(getString(R.string.newest)));
        sortList.add(new DialogListItemData(getString(R.string.sort_by_decrease_discount)));
        sortList.add(new DialogListItemData(getString(R.string.sort_by_decrease_price)));
        sortList.add(new DialogListItemData(getString(R.string.sort_by_increase_price)));
    }

    private void initFilterData() {
        // Discards any previous filter. With no selected sort, the default is rating_desc; a
        // relevance_desc selection goes through setSortParams so that the panel label and arrow
        // match as well.
        categoryFilter = new CategoryFilter();
        if (!CommonUtils.isNotEmpty(selectedSort)) {
            categoryFilter.setSort(Sort.rating_desc.name());
        } else if (selectedSort.equals(Sort.relevance_desc.name())) {
            setSortParams(getString(R.string.relevant));
        }
    }

    private void initListViewModeIcon() {
        getFilterPanelView().showListIcon();
        listViewMode = App.getAppState().getAppSettings().getProductListViewMode();

        // 1 = list mode, 0 = table mode
        if (listViewMode == 1) {
            getFilterPanelView().setListIcon();
        } else {
            getFilterPanelView().setTableIcon();
        }
        // Each tap flips between the two modes, saves the new mode and rebuilds the list so that
        // it is laid out in the new mode.
        getFilterPanelView().getListIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listViewMode == 1) {
                    getFilterPanelView().setTableIcon();
                    listViewMode = 0;
                    // analytics
                    Analytics.Companion.sendEvent(getApplication(), getString(R.string.button),
                            "Изменить режим отображения списка продуктов", "Список", 0);
                } else {
                    getFilterPanelView().setListIcon();
                    listViewMode = 1;
                    // analytics
                    Analytics.Companion.sendEvent(getApplication(), getString(R.string.button),
                            "Изменить режим отображения списка продуктов", "Плитка", 0);
                }
                App.getAppState().getAppSettings().setProductListViewMode(listViewMode);
                clearProductList();
                initProductList();
            }
        });
    }

    private void showSortDialog() {
        // Built lazily on first use, unless the list was filled already.
        if (sortList == null || sortList.size() == 0) {
            initDefaultSortList();
        }
        DialogListAdapter mAdapter = new DialogListAdapter(this, sortList);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.Companion.sendEvent(AbstractFilterActivity.this, getString(R.string.sort),
                        getString(R.string.analytic_call_sort),
                        sortList.get(which).getValue(), 0);
                // which indexes sortList directly because the adapter was built from that same
                // list.
                sortList(sortList.get(which).getValue());
            }
        };
        DialogUtils.showSingleChoiceDialog(this, getString(R.string.sort), mAdapter, onClickListener);
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    protected abstract void clearProductList();

    protected abstract RecyclerWithTitleView getRecyclerWithTitleView();

    protected abstract void initProductList();

    protected abstract int requestCode();

    protected abstract void filterList();

    protected abstract FilterPanelView getFilterPanelView();

    protected void refreshFilterCount() {
        // The badge shows the number of active filters, for example 3, and is removed from the
        // layout with GONE when the count is 0.
        int count = CategoryFilterUtils.countActiveFilters(categoryFilter);
        if (count > 0) {
            getFilterPanelView().getBadgeText().setVisibility(View.VISIBLE);
            getFilterPanelView().setBadgeText("" + count);
        } else {
            getFilterPanelView().getBadgeText().setVisibility(View.GONE);
        }
    }

    protected void initCategoryFilterByDefaultParams() {
        // Runs only once: when originalCategoryFilter already exists, both filters are left as
        // they are.
        if (originalCategoryFilter == null) {
            originalCategoryFilter = new CategoryFilter();
            categoryFilter = new CategoryFilter();
        }
    }

    protected void setSortParams(String sortName) {
        // Does nothing for an empty name or when no filter exists. Example: the increasing-price
        // string sets price_asc with the by-price label and an up arrow, the only case with an up
        // arrow. An unrecognised name leaves the sort as it was but still copies it into
        // selectedSort.
        if (CommonUtils.isNotEmpty(sortName) && categoryFilter != null) {
            if (sortName.equals(getString(R.string.sort_by_increase_price))) {
                categoryFilter.setSort(Sort.price_asc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.by_price));
                getFilterPanelView().setSortUpArrow();
            } else if (sortName.equals(getString(R.string.sort_by_decrease_price))) {
                categoryFilter.setSort(Sort.price_desc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.by_price));
                getFilterPanelView().setSortDownArrow();
            } else if (sortName.equals(getString(R.string.popular))) {
                categoryFilter.setSort(Sort.rating_desc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.popular));
                getFilterPanelView().setSortDownArrow();
            } else if (sortName.equals(getString(R.string.relevant))) {
                categoryFilter.setSort(Sort.relevance_desc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.relevant));
                getFilterPanelView().setSortDownArrow();
            } else if (sortName.equals(getString(R.string.sort_by_decrease_discount))) {
                categoryFilter.setSort(Sort.discount_desc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.by_discount));
                getFilterPanelView().setSortDownArrow();
            } else if (sortName.equals(getString(R.string.newest))) {
                categoryFilter.setSort(Sort.new_desc.name());
                getFilterPanelView().getSortText().setText(getString(R.string.newest));
                getFilterPanelView().setSortDownArrow();
            }
            selectedSort = categoryFilter.getSort();
        }
    }

    protected void sortList(String sortName) {
        // Choosing the same display name as the last applied sort is ignored, so the list is not
        // reloaded; a different name updates the sort and rebuilds the list.
        if (CommonUtils.isNotEmpty(this.sortNameString) && sortName.equals(this.sortNameString)) {
            return;
        }
        this.sortNameString = sortName;
        setSortParams(sortName);
        clearProductList();
        initProductList();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // bottomLayout is looked up only after this layout is set, because findViewById searches
        // the current content view.
        setContentView(R.layout.activity_abstract_filter);
        bottomLayout = (RelativeLayout) findViewById(R.id.activity_abstract_filter_bottom_layout);
    }

    protected void initFilterPanel() {
        initListViewModeIcon();

        getFilterPanelView().getSortText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });

        getFilterPanelView().getFilterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToFilterActivity();
            }
        });

        // Runs after the listeners are set and creates a fresh categoryFilter, replacing any
        // filter set before this call.
        initFilterData();
        // The gradient is shown only when the subclass provides a title view.
        if (getRecyclerWithTitleView() != null) {
            getRecyclerWithTitleView().showGradientView();
        }
    }
}
