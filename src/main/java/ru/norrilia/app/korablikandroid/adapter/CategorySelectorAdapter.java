/*
 * Lays out categories in rows of two, one button on each side, and hides a side whose label is
 * empty. Each list element supplies both a left item and a right item. Tapping a button reads that
 * side's id, label and child-count string from the element at the row's current position. Those
 * three values are then passed to the listener.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.CategoryBottomSelectable;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.OnCategorySelectedViewListener;

public class CategorySelectorAdapter extends RecyclerView.Adapter<CategorySelectorAdapter.CategoryViewHolder> {
    /**
     * Each element describes one row holding a left category and a right category.
     */
    private List<CategoryBottomSelectable> categories;
    private OnCategorySelectedViewListener listener;

    public CategorySelectorAdapter(List<CategoryBottomSelectable> categories, OnCategorySelectedViewListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Both sides have their visibility set on every bind, so a reused holder never shows a button
     * left over from an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        String leftItemString = categories.get(position).getLeftItemString();
        if (CommonUtils.isNotEmpty(leftItemString)) {
            holder.leftButton.setText(leftItemString);
            holder.leftButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
            holder.leftButton.setVisibility(View.GONE);
        }

        String rightItemString = categories.get(position).getRightItemString();
        if (CommonUtils.isNotEmpty(rightItemString)) {
            holder.rightButton.setText(rightItemString);
            holder.rightButton.setVisibility(View.VISIBLE);
        } else {
            holder.rightButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_category_selector, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * An inner class, so its click listeners can reach the adapter's categories list and listener.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        Button leftButton;
        Button rightButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            leftButton = itemView.findViewById(R.id.view_item_category_selector_left_button);
            rightButton = itemView.findViewById(R.id.view_item_category_selector_right_button);

            TextStyler.setMediumFont(leftButton);
            TextStyler.setMediumFont(rightButton);

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time. The third value comes from
                    // getLeftItemChildrenCount, even though the local is named catImage, and goes
                    // to the listener unchanged.
                    int id = categories.get(getAdapterPosition()).getLeftItemId();
                    String catName = categories.get(getAdapterPosition()).getLeftItemString();
                    String catImage = categories.get(getAdapterPosition()).getLeftItemChildrenCount();
                    listener.onCategorySelected(id, catName, catImage);
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the left button, but using the right-hand getters of the same
                    // element.
                    int id = categories.get(getAdapterPosition()).getRightItemId();
                    String catName = categories.get(getAdapterPosition()).getRightItemString();
                    String catImage = categories.get(getAdapterPosition()).getRightItemChildrenCount();
                    listener.onCategorySelected(id, catName, catImage);
                }
            });

        }
    }
}
