/*
 * Shows dialog items as a single-choice radio list, backed by each item's selected flag. Tapping a
 * row marks that item selected, clears every other item, and redraws the list so each row's icon
 * matches its flag. getSelectedIndex scans the same flags so a caller can read the choice.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.DialogListItemData;

public class DialogRadioAdapter extends ArrayAdapter<DialogListItemData> {
    private final Context context;
    /**
     * The selection lives on these item objects, not in the adapter, so the flags set here stay on
     * the objects the caller passed in.
     */
    private final List<DialogListItemData> items;

    public DialogRadioAdapter(Context context, List<DialogListItemData> items) {
        super(context, R.layout.view_list_item_dialog, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Sets exactly one flag when the position is in range; a position outside the list clears them
     * all. Example: with three items and position 2, the flags become false, false, true.
     */
    private void selectItem(int position) {
        for (int i = 0; i<items.size(); i++) {
            if (i == position) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the first index whose flag is set, or -1 when no item is selected.
     */
    public int getSelectedIndex() {
        for (int i = 0; i<items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RadioViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item_dialog, parent, false);
            holder = new RadioViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RadioViewHolder) convertView.getTag();
        }
        // A new listener is attached on every call, because a reused row must select the position
        // it shows now, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);

                // Redraws every row, so the previously selected row goes back to the normal icon.
                notifyDataSetChanged();
            }
        });

        if (items.get(position).isSelected()) {
            holder.iconView.setImageResource(R.drawable.ic_radio_button_active);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_radio_button_normal);
        }
        holder.valueText.setText(items.get(position).getValue());

        return convertView;
    }

    public static class RadioViewHolder {
        private ImageView iconView;
        private TextView valueText;

        public RadioViewHolder(View v) {
            iconView = v.findViewById(R.id.view_list_item_radio_button_icon);
            valueText = v.findViewById(R.id.view_list_item_dialog_value_text);
        }
    }
}
