/*
 * Fills a dialog's list with one text row per item, showing each item's value. getView reuses a
 * recycled row when one is given and finds its text view through a holder stored in the row's tag.
 * A new row is inflated only when there is nothing to reuse.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.DialogListItemData;

public class DialogListAdapter extends ArrayAdapter<DialogListItemData> {
    private final Context context;
    /**
     * The same list object that is passed to the superclass, kept here so getView can index it
     * directly.
     */
    private final List<DialogListItemData> items;

    public DialogListAdapter(Context context, List<DialogListItemData> items) {
        super(context, R.layout.view_list_item_dialog, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DialogItemViewHolder holder;

        // A null convertView means no row can be reused. The holder is created once per inflated
        // row and tagged onto it, so later reuse skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_simple_item_dialog, parent, false);
            holder = new DialogItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DialogItemViewHolder) convertView.getTag();
        }

        // Set on every call, because a reused row still carries the previous item's text.
        holder.valueText.setText(items.get(position).getValue());

        return convertView;
    }

    public static class DialogItemViewHolder {
        private TextView valueText;

        public DialogItemViewHolder(View v) {
            valueText = v.findViewById(R.id.view_list_item_dialog_value_text);
        }
    }
}
