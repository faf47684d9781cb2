/*
 * Lists PvzPoint entries with name, address and an optional distance, and handles a tap in one of
 * two ways chosen by mode. In mode 1 the arrow is hidden and the tapped point goes to the
 * listener. In mode 0 the arrow is shown and a tap starts PvzInfoActivity, with the point as a
 * serializable extra. Any other mode value leaves the arrow as it was and makes taps do nothing.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.PvzInfoActivity;
import ru.norrilia.app.korablikandroid.data.PvzPoint;

public class PvzListAdapter extends RecyclerView.Adapter<PvzListAdapter.PvzViewHolder> {
    // 1: a click hands the point to the listener, 0: a click opens the point's info screen
    private int mode;
    private List<PvzPoint> pvzPoints;
    private PvzSelectionListener listener;

    public PvzListAdapter(int mode, List<PvzPoint> pvzPoints, PvzSelectionListener pvzSelectionListener) {
        this.mode = mode;
        this.pvzPoints = pvzPoints;
        this.listener = pvzSelectionListener;
    }

    /**
     * Uses the holder's position at call time, so the activity receives the entry currently under
     * that row, stored under key_intent_pvz.
     */
    private void openPvzInfo(PvzViewHolder holder) {
        Intent intent = new Intent(holder.itemView.getContext(), PvzInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_intent_pvz", pvzPoints.get(holder.getAdapterPosition()));
        intent.putExtras(bundle);
        holder.itemView.getContext().startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull final PvzViewHolder holder, int position) {
        holder.nameText.setText(pvzPoints.get(holder.getAdapterPosition()).getName());
        holder.addressText.setText(pvzPoints.get(holder.getAdapterPosition()).getAddress());
        // A null distance hides the field. Both branches set visibility, so a reused row never
        // keeps another point's distance.
        if (pvzPoints.get(holder.getAdapterPosition()).getDistance() == null) {
            holder.distanceText.setVisibility(View.GONE);
        } else {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(pvzPoints.get(holder.getAdapterPosition()).getDistance());
        }
        if (mode == 1) {
            holder.arrowIcon.setVisibility(View.GONE);
        }
        if (mode == 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and reads the position when tapped, not the
        // position bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative position (RecyclerView.NO_POSITION) means the row is being removed or
                // its position is not yet known; indexing with it would throw.
                if (holder.getAdapterPosition() < 0) return;
                if (mode == 1) {
                    listener.onPvzSelected(pvzPoints.get(holder.getAdapterPosition()));
                }
                if (mode == 0) {
                    openPvzInfo(holder);
                }
            }
        });

    }

    @NonNull
    @Override
    public PvzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_pvz, parent, false);
        PvzViewHolder pvzViewHolder = new PvzViewHolder(view);
        return pvzViewHolder;
    }

    @Override
    public int getItemCount() {
        return pvzPoints.size();
    }

    /**
     * Static, so it holds no reference to the adapter; clicks are wired up in onBindViewHolder
     * instead.
     */
    public static class PvzViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView addressText;
        private TextView distanceText;
        private ImageView arrowIcon;
        /**
         * Hides the superclass's itemView field, but holds the same view.
         */
        private View itemView;

        public PvzViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.view_item_pvz_name_text);
            distanceText = itemView.findViewById(R.id.view_item_pvz_distance_text);
            addressText = itemView.findViewById(R.id.view_item_pvz_address_text);
            arrowIcon = itemView.findViewById(R.id.view_item_pvz_arrow_image);
        }
    }
}
