/*
 * Binds a list of bonus card operations into rows. Each row shows the signed, pluralised bonus
 * amount, the operation date, the card number, an optional reason and, for credits only, the
 * activation and decrement dates. The view holder looks up a row's text views once and sets their
 * font. onBindViewHolder then fills or hides those views for each operation. Each optional row is
 * set to GONE when it has no data, so a recycled view does not show an earlier operation's value
 * there.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.CardOperation;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.DateUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;

public class BonusHistoryAdapter extends RecyclerView.Adapter<BonusHistoryAdapter.BonusHistoryViewHolder> {
    private List<CardOperation> operations;
    private Activity activity;

    public BonusHistoryAdapter(Activity activity, List<CardOperation> operations) {
        this.activity = activity;
        this.operations = operations;
    }

    @Override
    public void onBindViewHolder(BonusHistoryViewHolder holder, int position) {
        // The operation is read by the holder's current adapter position rather than the position
        // argument; the card number line below does the same.
        CardOperation operation = operations.get(holder.getAdapterPosition());
        int bonus = (int) operation.getCredits();
        // The credits value is narrowed to int and used twice: once to pick the plural form of the
        // bonus word and once as the number formatted into it.
        String bonusString = activity.getResources().getQuantityString(R.plurals.number_of_bonuses, bonus, bonus);
        // Credits are shown in green with a "+" prefix and debits in red with the text as is. Any
        // other operation type leaves the bonus text and colour unchanged.
        if (CardOperation.INCREASE == operation.getOperationType()) {
            holder.bonusText.setTextColor(ContextCompat.getColor(activity, R.color.main_green));
            holder.bonusText.setText("+" + bonusString);

        } else if (CardOperation.DECREASE == operation.getOperationType()) {
            holder.bonusText.setTextColor(ContextCompat.getColor(activity, R.color.red_87));
            holder.bonusText.setText(bonusString);
        }

        String dateFormat = DateUtils.formatDateTime(operation.getDate());
        holder.dateText.setText(dateFormat);

        // The label is drawn in the darker shade and the card number in the lighter one.
        TextStyler.setTwoColoredText(holder.cardNumberText, activity.getString(R.string.card_number) + ": ",
                ContextCompat.getColor(activity, R.color.black_87), operations.get(holder.getAdapterPosition()).getCardNumber(),
                ContextCompat.getColor(activity, R.color.black_54));

        String aDate = DateUtils.formatDayMonthYear(operation.getActiveDate());
        // The activation date row appears only for credits whose formatted date is non-empty; a
        // debit hides it even when it has a date.
        if (CommonUtils.isNotEmpty(aDate) && CardOperation.INCREASE == operation.getOperationType()) {
            TextStyler.setTwoColoredText(holder.activateDateText, activity.getString(R.string.date_activate) + ": ",
                    ContextCompat.getColor(activity, R.color.black_87),
                    aDate,
                    ContextCompat.getColor(activity, R.color.black_54));
            holder.activateDateText.setVisibility(View.VISIBLE);
        } else {
            holder.activateDateText.setVisibility(View.GONE);
        }

        String dDate = DateUtils.formatDayMonthYear(operation.getDecrementDate());
        // Follows the same rule as the activation date: only credits with a non-empty formatted
        // decrement date show this row.
        if (CommonUtils.isNotEmpty(dDate) && CardOperation.INCREASE == operation.getOperationType()) {
            TextStyler.setTwoColoredText(holder.decrementDateText, activity.getString(R.string.date_decrement) + ": ",
                    ContextCompat.getColor(activity, R.color.black_87),
                    dDate,
                    ContextCompat.getColor(activity, R.color.black_54));
            holder.decrementDateText.setVisibility(View.VISIBLE);
        } else {
            holder.decrementDateText.setVisibility(View.GONE);
        }

        // The reason row is hidden when the operation carries no reason text.
        if (CommonUtils.isNotEmpty(operation.getReason())) {
            holder.ruleText.setText(operation.getReason());
            holder.ruleText.setVisibility(View.VISIBLE);
        } else {
            holder.ruleText.setVisibility(View.GONE);
        }
    }

    @Override
    public BonusHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_bonus_history, parent, false);
        return new BonusHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return operations.size();
    }

    public class BonusHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView bonusText;
        TextView dateText;
        TextView cardNumberText;
        TextView activateDateText;
        TextView decrementDateText;
        TextView ruleText;

        /**
         * Views are resolved and styled once per holder, not on every bind.
         */
        public BonusHistoryViewHolder(View itemView) {
            super(itemView);

            bonusText = itemView.findViewById(R.id.view_item_bonus_history_bonus_text);
            dateText = itemView.findViewById(R.id.view_item_bonus_history_date_text);
            cardNumberText = itemView.findViewById(R.id.view_item_bonus_history_card_number_text);
            activateDateText = itemView.findViewById(R.id.view_item_bonus_history_card_date_activate_text);
            decrementDateText = itemView.findViewById(R.id.view_item_bonus_history_card_date_decrement_text);
            ruleText = itemView.findViewById(R.id.view_item_bonus_history_card_rule_text);

            TextStyler.setRegularFont(bonusText);
            TextStyler.setRegularFont(dateText);
            TextStyler.setRegularFont(cardNumberText);
            TextStyler.setRegularFont(activateDateText);
            TextStyler.setRegularFont(decrementDateText);
            TextStyler.setRegularFont(ruleText);
        }
    }
}
