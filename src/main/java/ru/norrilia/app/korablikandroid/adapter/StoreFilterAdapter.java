/*
 * A filter list in which tapping a row opens StoreListActivity in choose mode with the app's store
 * list. The chosen store name comes back through applySelectedStore. selectedPosition links the
 * two steps: a tap sets it, and applying a store uses it and resets it. The result of request 4444
 * has to be passed to applySelectedStore by the activity.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.StoreListActivity;
import ru.norrilia.app.korablikandroid.data.AttributeFilter;
import ru.norrilia.app.korablikandroid.data.Store;

public class StoreFilterAdapter extends AttributeFilterAdapter {

    /**
     * -1 means no tap is waiting for a result. applySelectedStore ignores calls in that state, so
     * a repeated or unrelated result changes nothing.
     */
    private int selectedPosition = -1;

    private void openStoreList(List<Store> storeList) {
        Intent intent = new Intent(activity, StoreListActivity.class);
        intent.putExtra("key_activity_title", activity.getString(R.string.shop_choose));
        // The cast selects the Serializable overload of putExtra. It assumes the settings return
        // an ArrayList; any other List implementation throws ClassCastException here.
        intent.putExtra("key_store_list", (ArrayList<Store>) storeList);
        intent.putExtra(StoreListActivity.EXTRA_KEY_ADAPTER_MODE, StoreListActivity.ADAPTER_MODE_CHOOSE);
        activity.startActivityForResult(intent, 4444);
    }

    @Override
    void bindSelector(AttributeFilterViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = holder.getAdapterPosition();
                List<Store> storeList = App.getAppState().getAppSettings().getStores();
                // The position is recorded before this null check, so a tap with no store list
                // still leaves a pending selection.
                if (storeList != null) {
                    openStoreList(storeList);
                }
            }
        });
    }

    public void applySelectedStore(String storeName) {
        if (selectedPosition == -1) return;

        // The value and the add flag are updated before notifyItemChanged so that the rebind shows
        // the chosen store.
        filters.get(selectedPosition).setValue(storeName);
        filters.get(selectedPosition).setAddElement(false);
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
    }

    public StoreFilterAdapter(Activity activity, String title, org.reactivestreams.Subscriber listener, List<AttributeFilter> filters) {
        super(activity, title, listener, filters);
    }

}
