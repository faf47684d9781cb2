/*
 * Shows a list of attribute filters as rows, where a row marked as the add element acts as a
 * placeholder for choosing a new filter. The constructor keeps the caller's list itself rather
 * than a copy, so adding the placeholder and deleting rows change that same list. Each bind reads
 * the row's filter by its adapter position and sets the title, value text, arrow icon and delete
 * button. It then hands the row to the subclass's bindSelector. A delete click removes the entry
 * and reports it only through the subscriber's onComplete; the adapter sends no change
 * notification of its own.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.AttributeFilter;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.view.SelectorTextView;

public abstract class AttributeFilterAdapter extends RecyclerView.Adapter<AttributeFilterAdapter.AttributeFilterViewHolder> {

    /**
     * The initial empty list is replaced in the constructor by the caller's list, so the caller
     * and the adapter see each other's changes.
     */
    List<AttributeFilter> filters = new ArrayList<>();

    Activity activity;
    private String title;
    /**
     * A raw reactive-streams subscriber; the only method this class calls on it is onComplete,
     * after a row is deleted.
     */
    private org.reactivestreams.Subscriber listener;

    public AttributeFilterAdapter(Activity activity, String title, org.reactivestreams.Subscriber listener, List<AttributeFilter> existFilters) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;
        this.filters = existFilters;
        // The title is assigned above before this check, because createAddFilter reads it; an
        // empty list gets the placeholder added to the caller's own list.
        if (existFilters.size() == 0) {
            existFilters.add(createAddFilter());
        }
    }

    /**
     * Builds the placeholder entry; it takes the adapter title only when that title is non-empty,
     * otherwise its item title is left at the default.
     */
    private AttributeFilter createAddFilter() {
        final AttributeFilter filter = new AttributeFilter();
        filter.setAddElement(true);
        if (CommonUtils.isNotEmpty(title)) {
            filter.setAttributeItemTitle(title);
        }
        return filter;
    }

    /**
     * Returns a new list without placeholder entries, so a list holding only the add element
     * yields an empty result.
     */
    public List<AttributeFilter> getSelectedFilters() {
        final List<AttributeFilter> filtersList = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            if (!filters.get(i).isAddElement()) {
                filtersList.add(filters.get(i));
            }
        }
        return filtersList;
    }

    public class AttributeFilterViewHolder extends RecyclerView.ViewHolder {
        SelectorTextView selectorView;
        ImageView deleteImage;

        public AttributeFilterViewHolder(View view) {
            super(view);

            selectorView = view.findViewById(R.id.view_item_attribute_selector_view);
            deleteImage = view.findViewById(R.id.view_item_attribute_delete_image);
        }
    }

    @Override
    public AttributeFilterAdapter.AttributeFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_attribute_filter, parent, false);
        return new AttributeFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttributeFilterViewHolder holder, int position) {
        // A missing value clears the text, so a recycled row does not keep an earlier value text.
        holder.selectorView.setTitleString(filters.get(holder.getAdapterPosition()).getAttributeItemTitle());
        // Every lookup here uses getAdapterPosition rather than the position argument.
        holder.selectorView.setHintText(activity.getString(R.string.select));
        if (CommonUtils.isNotEmpty(filters.get(holder.getAdapterPosition()).getValue())) {
            holder.selectorView.getValueText().setText(filters.get(holder.getAdapterPosition()).getValue());
        } else {
            holder.selectorView.getValueText().setText("");
        }
        updateArrowIcon(holder);
        updateDeleteVisibility(holder);
        bindSelector(holder);
        setupDeleteClick(holder);
    }

    private void setupDeleteClick(final AttributeFilterViewHolder holder) {
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative while the row has no valid position, and it can
                // be out of range after an earlier removal, so both cases are ignored.
                if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= filters.size()) {
                    return;
                }
                filters.remove(holder.getAdapterPosition());
                listener.onComplete();
            }
        });
    }

    /**
     * Only the placeholder row shows the down arrow; filled rows hide the icon, so a recycled row
     * does not keep it.
     */
    private void updateArrowIcon(AttributeFilterViewHolder holder) {
        if (filters.get(holder.getAdapterPosition()).isAddElement()) {
            holder.selectorView.showIconImage();
            holder.selectorView.setDownArrowIcon();
        } else {
            holder.selectorView.hideIconImage();
        }
    }

    /**
     * Hiding the delete button on the placeholder means that entry cannot be removed through the
     * row.
     */
    private void updateDeleteVisibility(AttributeFilterViewHolder holder) {
        if (filters.get(holder.getAdapterPosition()).isAddElement()) {
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called last in onBindViewHolder, after the title, value, icon and delete state are set, so a
     * subclass sees a fully prepared row.
     */
    abstract void bindSelector(AttributeFilterViewHolder holder);

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
