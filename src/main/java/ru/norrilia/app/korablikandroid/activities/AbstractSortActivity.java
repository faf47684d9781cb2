package ru.norrilia.app.korablikandroid.activities;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.view.FilterPanelView;

/**
 * Base for the store and pickup point lists: a sort and filter panel under the toolbar (the frame of
 * AbstractFilterActivity) and a floating button from the screen's own layout. Taps on the panel go
 * to the two hooks.
 */
public abstract class AbstractSortActivity extends AbstractTopActionBarActivity {

    protected FilterPanelView filterPanelView;

    protected abstract void onFilterLayoutClickListener();

    protected abstract void onSortLayoutClickListener();

    protected abstract boolean isShowFilterArrow();

    @Override
    protected void initContentView() {
        // Replaces the base frame; onCreate still looks up content_layout, toolbar and
        // progress_loading_view, so this layout must hold all three.
        setContentView(R.layout.activity_abstract_filter);
        filterPanelView = findViewById(R.id.activity_abstract_filter_view);
        filterPanelView.getSortLayout().setOnClickListener(v -> onSortLayoutClickListener());
        filterPanelView.getFilterLayout().setOnClickListener(v -> onFilterLayoutClickListener());
        // This runs inside onCreate, before onActivityCreated, so isShowFilterArrow must not rely
        // on anything set there.
        if (isShowFilterArrow()) {
            filterPanelView.showFilterArrow();
        } else {
            filterPanelView.hideFilterArrow();
        }
    }

    /**
     * Found in the screen's layout at each call; null when that layout has no view with this id.
     */
    public FloatingActionButton getFab() {
        return findViewById(R.id.fab);
    }

    /**
     * Only shows the panel; its starting visibility comes from the layout.
     */
    public void showFilterBar() {
        filterPanelView.setVisibility(View.VISIBLE);
    }

    public void setFilterText(String text) {
        filterPanelView.getFilterText().setText(text);
    }

    public void setSortText(String text) {
        filterPanelView.getSortText().setText(text);
    }
}
