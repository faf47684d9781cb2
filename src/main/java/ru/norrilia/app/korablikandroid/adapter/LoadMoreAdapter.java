/*
 * Base RecyclerView adapter for endless lists. It watches scrolling, asks an OnLoadMoreListener
 * for more data when the end is near, and adds a progress-bar row type. Subclasses supply item and
 * button rows through onCreateItemViewHolder and onBindItemViewHolder, as well as the item count
 * and the view types. After a load finishes, the owner must call resetLoadingState, or no further
 * load is requested.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener;

abstract public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final int VIEW_TYPE_ITEM = 0;
    final int VIEW_TYPE_BUTTON = 1;
    final int VIEW_TYPE_LOADING = 2;
    private int lastVisibleItem, firstVisibleItem;

    private boolean isLoading;
    private OnLoadMoreListener loadMoreListener;
    private int visibleThreshold = 5;

    public LoadMoreAdapter(RecyclerView recyclerView, OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;

        // The cast requires that the RecyclerView already has a LinearLayoutManager set before
        // this adapter is built.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Removes every scroll listener on the view, including any added elsewhere, so re-creating
        // the adapter leaves only this trigger attached.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite its name, firstVisibleItem here holds the total item count reported by
                // the layout manager, not a position.
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Fires when the total count is within visibleThreshold of the last visible
                // position. Example: with 20 items and last visible position 15, 20 <= 15 + 5
                // holds, so onLoadMore runs once, and isLoading blocks repeats until
                // resetLoadingState.
                if (!isLoading && firstVisibleItem <= (lastVisibleItem + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });
    }

    public void resetLoadingState() {
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        } else {
            // Every holder that is not a loading row goes to the subclass; the position is not
            // passed on.
            onBindItemViewHolder(holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every other view type, including VIEW_TYPE_LOADING, gets the progress-bar row.
        if (viewType == VIEW_TYPE_ITEM || viewType == VIEW_TYPE_BUTTON) {
            return onCreateItemViewHolder(parent, viewType);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder);

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.item_loading_progress);
        }
    }
}
