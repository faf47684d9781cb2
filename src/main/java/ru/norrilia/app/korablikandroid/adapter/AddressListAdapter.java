/*
 * Shows addresses in a RecyclerView, one text row per address, and passes the tapped address to
 * the selection listener. The adapter keeps the list it is given by reference. A click is resolved
 * against that list when it happens, not when the row is bound. setAddresses only swaps the
 * reference; the caller decides when the view refreshes.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    private List<AddressResponse> addresses;
    private ItemSelectionListener<AddressResponse> listener;

    public AddressListAdapter(List<AddressResponse> addresses, ItemSelectionListener<AddressResponse> listener) {
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // The item is read at the holder's current adapter position. An empty value skips setText
        // and leaves the view's existing text in place.
        if (CommonUtils.isNotEmpty(addresses.get(holder.getAdapterPosition()).getValue())) {
            holder.nameText.setText(addresses.get(holder.getAdapterPosition()).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * No notify call is made here, so rows already on screen keep their old text until the
     * RecyclerView is told the data changed.
     */
    public void setAddresses(List<AddressResponse> addresses) {
        this.addresses = addresses;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.view_item_address_name_text);
            // The listener is attached once, when the holder is created. At click time it looks up
            // the item at the holder's current position, so the same listener serves every address
            // the recycled row later shows.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemSelected(addresses.get(getAdapterPosition()));
                }
            });
        }
    }
}
