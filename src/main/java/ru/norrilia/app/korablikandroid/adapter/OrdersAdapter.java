/*
 * Shows a paged order history in which orders, month title rows and loading placeholders share one
 * list. getItemViewType maps each entry to a number: a null entry is 2, an entry flagged as a
 * title is 1, and anything else is an order, 0. Load-more handling comes from LoadMoreAdapter,
 * which receives the RecyclerView and the listener. Creating and binding title and order rows
 * happen here through onCreateItemViewHolder and onBindItemViewHolder. Tapping an order row starts
 * OrderActivity for a result and passes it the order id.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.activities.OrderActivity;
import ru.norrilia.app.korablikandroid.data.Order;
import ru.norrilia.app.korablikandroid.data.OrderProgressStatus;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.ProductUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.OnLoadMoreListener;

public class OrdersAdapter extends LoadMoreAdapter {

    private List<Order> orders;
    private Activity activity;

    /**
     * The orders list is kept by reference, so entries the caller adds or removes later are what
     * getItemCount and binding see.
     */
    public OrdersAdapter(Activity activity, List<Order> orders, RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        super(recyclerView, loadMoreListener);
        this.activity = activity;
        this.orders = orders;
    }

    /**
     * Views are looked up and given the regular font once per holder. Binding then only sets text,
     * visibility and colours.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        View statusIndicator;
        TextView numberText;
        TextView dateText;
        TextView priceText;
        TextView statusText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            statusIndicator = itemView.findViewById(R.id.view_item_order_status_indicator);
            numberText = itemView.findViewById(R.id.view_item_order_number_text);
            dateText = itemView.findViewById(R.id.view_item_order_date_text);
            priceText = itemView.findViewById(R.id.view_item_order_price_text);
            statusText = itemView.findViewById(R.id.view_item_order_status_text);

            TextStyler.setRegularFont(numberText);
            TextStyler.setRegularFont(dateText);
            TextStyler.setRegularFont(priceText);
            TextStyler.setRegularFont(statusText);

            // The position is read at click time, so a recycled holder always opens the order it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openOrder(orders.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;

        public DateViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.view_item_date_month_text);
        }
    }

    /**
     * The id goes under "key_order_id". The request code 17000 lets the activity tell this result
     * apart in onActivityResult.
     */
    private void openOrder(String orderId) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("key_order_id", orderId);
        activity.startActivityForResult(intent, 17000);
    }

    /**
     * Padding is converted from dp on every bind: 16dp at the start and 14dp at the top, with no
     * end or bottom padding.
     */
    private void bindTitleItem(DateViewHolder holder) {
        int pixels = CommonUtils.dpToPx(activity, 16);
        int topPix = CommonUtils.dpToPx(activity, 14);
        holder.monthText.setPadding(pixels, topPix, 0, 0);
        if (CommonUtils.isNotEmpty(orders.get(holder.getAdapterPosition()).getTitleItemText())) {
            holder.monthText.setText(orders.get(holder.getAdapterPosition()).getTitleItemText());
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    // 2: loading placeholder, 1: month title, 0: order
    @Override
    public int getItemViewType(int position) {
        // Example: the list [title, order, order, null] gives the types 1, 0, 0 and 2.
        if (orders.get(position) == null) {
            return 2;
        } else if (orders.get(position).isTitleItem()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder) {
        // The two instanceof checks are independent, but a holder is only ever one of the two
        // classes. A holder of any other class is left unbound.
        if (holder instanceof DateViewHolder) {
            bindTitleItem((DateViewHolder) holder);
        }

        if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

            // The indicator shape is mutated before tinting so the colour filter does not spread
            // to other rows that use the same drawable. Canceled is red, finished is green and
            // in_progress is orange. Any other non-empty status gets the untinted shape. An empty
            // status leaves the background as it was.
            String orderProgressStatus = orders.get(orderViewHolder.getAdapterPosition()).getOrderProgressStatus();
            if (CommonUtils.isNotEmpty(orderProgressStatus)) {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.shape_metro_line).mutate();
                if (orderProgressStatus.equals(OrderProgressStatus.canceled.name())) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.main_pastel_red), PorterDuff.Mode.SRC_IN));
                } else if (orderProgressStatus.equals(OrderProgressStatus.finished.name())) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.main_green), PorterDuff.Mode.SRC_IN));
                } else if (orderProgressStatus.equals(OrderProgressStatus.in_progress.name())) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.orange_star), PorterDuff.Mode.SRC_IN));
                }
                orderViewHolder.statusIndicator.setBackground(drawable);
            }

            String orderId = orders.get(holder.getAdapterPosition()).getId();
            orderViewHolder.numberText.setText(orderId);

            // The date is in seconds and is multiplied by 1000L to get the milliseconds Calendar
            // expects. A date of zero or less hides the line with GONE so it takes no space.
            if (orders.get(orderViewHolder.getAdapterPosition()).getDate() > 0) {
                orderViewHolder.dateText.setVisibility(View.VISIBLE);
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis(orders.get(orderViewHolder.getAdapterPosition()).getDate() * 1000L);
                String orderDate = activity.getString(R.string.date_formalization) + ": " + DateFormat.format("dd.MM.yyyy", cal).toString();
                orderViewHolder.dateText.setText(orderDate);
            } else {
                orderViewHolder.dateText.setVisibility(View.GONE);
            }

            // Only a positive total is shown, formatted with cents after the localized label. Zero
            // or negative hides the line.
            if (orders.get(orderViewHolder.getAdapterPosition()).getOrderTotal() > 0) {
                orderViewHolder.priceText.setVisibility(View.VISIBLE);
                String orderTitle = activity.getString(R.string.order_sum) + ": " + ProductUtils.formatPriceWithCents(orders.get(orderViewHolder.getAdapterPosition()).getOrderTotal());
                orderViewHolder.priceText.setText(orderTitle);
            } else {
                orderViewHolder.priceText.setVisibility(View.GONE);
            }

            // The status line has two colours: the label in the normal text colour and the status
            // value in the lighter colour taken from the 54 style.
            int normalColor = TextStyler.getThemeTextColor(activity, R.style.TransparentTextElement);
            int lightColor = TextStyler.getThemeTextColor(activity, R.style.TransparentText54Element);
            TextStyler.setTwoColoredText(orderViewHolder.statusText, activity.getString(R.string.order_status) + ": ", normalColor, orders.get(orderViewHolder.getAdapterPosition()).getOrderStatus(), lightColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 is tested. Every other view type inflates an order row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_date, parent, false);
            return new DateViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_order, parent, false);
            return new OrderViewHolder(view);
        }
    }
}
