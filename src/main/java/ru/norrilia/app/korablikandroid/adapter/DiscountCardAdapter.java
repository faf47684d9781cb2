/*
 * Lists discount cards in a dialog and makes sure the list holds at least one entry without a card
 * number. A card with a number shows its active balance as a whole number with a suffix, plus its
 * formatted card number. The numberless entry shows a blank balance over an add icon, with the
 * another string in place of a number.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.PhoneMask;

public class DiscountCardAdapter extends ArrayAdapter<DiscountCard> {
    private final Context context;
    /**
     * The caller's list; the constructor may append to it, and the caller will see the extra
     * entry.
     */
    private List<DiscountCard> cards;

    public DiscountCardAdapter(Context context, List<DiscountCard> cards) {
        super(context, R.layout.view_list_item_dialog_bonus_card, cards);
        this.context = context;
        this.cards = cards;

        ensureEmptyCard();
    }

    /**
     * Adds a blank card only when every card has a non-empty number, so an existing numberless
     * entry is not duplicated. Example: [A, B] with both numbered becomes [A, B, blank], [A,
     * blank] stays as it is, and an empty list becomes [blank].
     */
    private void ensureEmptyCard() {
        for (DiscountCard card : cards) {
            if (!CommonUtils.isNotEmpty(card.getCardNumber())) {
                return;
            }
        }
        DiscountCard emptyCard = new DiscountCard();
        cards.add(emptyCard);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CardViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item_dialog_bonus_card, parent, false);
            holder = new CardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        if (CommonUtils.isNotEmpty(cards.get(position).getCardNumber())) {
            // Any fractional part of the balance is dropped by the int cast before the suffix is
            // appended.
            holder.balanceText.setText((int) cards.get(position).getActiveBalance() + "Б");
            holder.balanceText.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_small_round_background));
            holder.numberText.setText(PhoneMask.formatCardNumber(cards.get(position).getCardNumber()));
        } else {
            // Both branches set every field, so a reused row never shows a balance or number from
            // another card. The add icon here comes from another package's resources.
            holder.balanceText.setText(" ");
            holder.balanceText.setBackground(ContextCompat.getDrawable(context, ru.evtatia.sdk.auth.R.drawable.ic_add));
            holder.numberText.setText(context.getString(R.string.another));
        }

        return convertView;
    }

    public static class CardViewHolder {
        private TextView balanceText;
        private TextView numberText;

        public CardViewHolder(View v) {
            balanceText = v.findViewById(R.id.view_list_item_dialog_bonus_card_balance_text);
            numberText = v.findViewById(R.id.view_list_item_dialog_bonus_card_number_text);
        }
    }
}
