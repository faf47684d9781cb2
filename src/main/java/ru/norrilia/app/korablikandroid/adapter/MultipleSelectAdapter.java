/*
 * Shows a list of filter options the user can tick, in either single-choice (radio-like) or
 * multiple-choice mode. Selection state lives in the CategoryFilterSelectable items themselves:
 * the row click handler flips it, getItems exposes it to the caller, and the listener is told
 * after each change. In single-choice mode the handler also clears and redraws any other selected
 * row, so at most one item stays selected after a tap.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.CategoryFilterSelectable;
import ru.norrilia.app.korablikandroid.data.filter.OnCategoryFilterOptionValueListener;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class MultipleSelectAdapter extends RecyclerView.Adapter<MultipleSelectAdapter.SelectItemViewHolder> {

    /**
     * Fixed at construction; each view holder reads it once, when created, to choose its check
     * control.
     */
    private boolean singleChoice; // признак того, что будет доступен только 1 вариант выбора
    private List<CategoryFilterSelectable> items;
    private OnCategoryFilterOptionValueListener listener;

    /**
     * ViewHolder для изменяемых состояний
     */
    public class SelectItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView textView;
        CheckBox leftCheckBox;
        CheckBox rightCheckBox;

        public SelectItemViewHolder(View v) {
            super(v);

            this.rootView = v;

            this.textView = (TextView) v.findViewById(R.id.view_multiple_select_item_text);
            this.leftCheckBox = (CheckBox) v.findViewById(R.id.view_multiple_select_item_left_check_box);
            this.rightCheckBox = (CheckBox) v.findViewById(R.id.view_multiple_select_item_right_check_box);

            // Single choice shows the right control with a radio-style drawable. Multiple choice
            // hides it and shows the left check box instead.
            if (singleChoice) { // радио-кнопка
                rightCheckBox.setButtonDrawable(R.drawable.selectable_check_orange);
            } else { // чек-бокс
                rightCheckBox.setVisibility(View.GONE);

                leftCheckBox.setVisibility(View.VISIBLE);
                leftCheckBox.setButtonDrawable(R.drawable.check_box_selector);
            }

            TextStyler.setRegularFont(textView);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = items.get(getAdapterPosition()).isSelected();

                    // A tap on the option already selected is ignored, so in single-choice mode an
                    // option cannot be cleared by tapping it again.
                    if (isSelected && singleChoice) return; // нельзя снять выбор у радио-кнопки

                    // очистка выбора остальных радио-кнопок
                    if (singleChoice) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) == null) continue;
                            // Other rows are redrawn through notifyItemChanged, while this row's
                            // boxes are set directly below. Example: with option 1 selected,
                            // tapping option 3 clears and redraws option 1, then selects option 3.
                            if (i != getAdapterPosition() && items.get(i).isSelected()) { // если остальные варианты выбора выбраны
                                items.get(i).setSelected(false);
                                notifyItemChanged(i);
                            }
                        }
                    }

                    items.get(getAdapterPosition()).setSelected(!isSelected);

                    // Both boxes are updated because only one is visible, depending on mode, and
                    // setting both avoids checking which one.
                    rightCheckBox.setChecked(!isSelected);
                    leftCheckBox.setChecked(!isSelected);

                    if (listener != null) listener.onChangeValue();
                }
            });

            // The boxes ignore taps, so every tap reaches the row listener and the items stay in
            // step with what is shown.
            rightCheckBox.setClickable(false);
            leftCheckBox.setClickable(false);
        }
    }

    public MultipleSelectAdapter(List<CategoryFilterSelectable> items, boolean singleChoice, OnCategoryFilterOptionValueListener listener) {
        this.singleChoice = singleChoice;
        this.items = items;
        this.listener = listener;
    }

    public List<CategoryFilterSelectable> getItems() {
        // Returns the same list passed to the constructor, carrying the current selection state.
        return items;
    }

    @Override
    public void onBindViewHolder(SelectItemViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).getName());
        // Both boxes mirror the item's state, so a recycled holder never keeps another row's tick.
        holder.rightCheckBox.setChecked(items.get(holder.getAdapterPosition()).isSelected());
        holder.leftCheckBox.setChecked(items.get(holder.getAdapterPosition()).isSelected());
    }

    @Override
    public SelectItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_multiple_select_item, parent, false);

        return new SelectItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
