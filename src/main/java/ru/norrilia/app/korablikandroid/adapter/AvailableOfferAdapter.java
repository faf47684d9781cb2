/*
 * Renders each available offer as a card with product name, preview image, action badge, size
 * line, stock counter, promo line and prices. onBindViewHolder passes the offer at the bound
 * position to bindOffer. The helper methods look the same offer up again through
 * holder.getAdapterPosition(). The stock count picks one of two layouts: a red counter with the
 * white shadow overlay when nothing remains, or a green or orange counter with the promo line
 * otherwise. Every branch sets visibility both ways, so recycled rows carry nothing over.
 */
package ru.norrilia.app.korablikandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.norrilia.R;
import ru.norrilia.app.korablikandroid.data.Action;
import ru.norrilia.app.korablikandroid.data.OfferAvailable;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.TextStyler;
import ru.norrilia.app.korablikandroid.view.PriceView;

public class AvailableOfferAdapter extends RecyclerView.Adapter<AvailableOfferAdapter.AvailableOfferViewHolder> {

    /**
     * Held by reference; changes the caller makes to this list show up only once the adapter is
     * notified.
     */
    private List<OfferAvailable> offers;

    public AvailableOfferAdapter(List<OfferAvailable> offerlist) {
        this.offers = offerlist;
    }

    @Override
    public AvailableOfferAdapter.AvailableOfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_available_offer, parent, false);
        return new AvailableOfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvailableOfferAdapter.AvailableOfferViewHolder holder, int position) {
        // The offer is taken by the bound position, while the helpers inside bindOffer re-read it
        // by adapter position.
        bindOffer(holder, offers.get(position));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Fonts are applied once when the holder is created, not on each bind.
     */
    public class AvailableOfferViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        ImageView pictureImage;
        ImageView badgeImage;
        TextView infoText;
        TextView sizeText;
        PriceView priceView;
        View shadowView;
        TextView availableCountText;
        TextView offerText;

        public AvailableOfferViewHolder(View view) {
            super(view);
            rootView = view;

            pictureImage = view.findViewById(R.id.view_item_available_offer_image);
            badgeImage = view.findViewById(R.id.view_item_available_offer_badge_image);

            infoText = view.findViewById(R.id.view_item_available_offer_info_text);
            sizeText = view.findViewById(R.id.view_item_available_offer_size_text);
            priceView = view.findViewById(R.id.view_item_available_offer_price_view);
            shadowView = view.findViewById(R.id.view_item_available_offer_white_shadow_view);
            availableCountText = view.findViewById(R.id.view_item_available_offer_available_count_text);
            offerText = view.findViewById(R.id.view_item_available_offer_offer_text);

            // The product name uses the regular font and the stock counter uses the medium font.
            TextStyler.setRegularFont(infoText);
            TextStyler.setMediumFont(availableCountText);
        }
    }

    /**
     * Order matters: bindSize sets the shadow height before the unavailable branch shows the
     * shadow. An available offer hides it, so a recycled row does not keep it.
     */
    private void bindOffer(final AvailableOfferViewHolder holder, OfferAvailable offer) {
        holder.infoText.setText(offers.get(holder.getAdapterPosition()).getProductName());
        bindPreviewImage(holder);
        bindActions(holder);
        bindSize(holder);
        // Zero remains means nothing in stock; the promo line is then hidden.
        if (offer.getRemainsCount() == 0) {
            bindUnavailable(holder, offer);
            holder.offerText.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.VISIBLE);
        } else {
            bindAvailableCount(holder, offer);
            bindPromo(holder);
            holder.shadowView.setVisibility(View.GONE);
        }
        // Prices are set in both stock branches, from the default and the current price.
        holder.priceView.initPriceByValues(offer.getDefaultPrice(), offer.getCurrentPrice());
    }

    /**
     * Only the first action's label becomes the badge; for example with actions [one without a
     * label URL, one with], the badge is hidden because the second is never checked.
     */
    private void bindActions(AvailableOfferViewHolder holder) {
        final List<Action> data = offers.get(holder.getAdapterPosition()).getActionList();
        if (data != null && data.size() > 0 && CommonUtils.isNotEmpty(data.get(0).getLabelUrlString())) {
            Picasso.get().load(data.get(0).getLabelUrlString()).into(holder.badgeImage);
            holder.badgeImage.setVisibility(View.VISIBLE);
        } else {
            holder.badgeImage.setVisibility(View.GONE);
        }
    }

    private void bindPreviewImage(final AvailableOfferViewHolder holder) {
        final String url = offers.get(holder.getAdapterPosition()).getPreviewPicture();
        // With an empty URL any pending load is cancelled and the image view is cleared.
        if (CommonUtils.isNotEmpty(url)) {
            // The product preview background is shown until the picture loads.
            Picasso.get().load(url).placeholder(R.drawable.background_product_preview).into(holder.pictureImage);
        } else {
            Picasso.get().cancelRequest(holder.pictureImage);
            holder.pictureImage.setImageDrawable(null);
        }
    }

    /**
     * The text reads "<available> remains <from> requested", for example with 0 remaining of 3
     * requested it ends "0 <from> 3", and it uses the red styling.
     */
    private void bindUnavailable(final AvailableOfferViewHolder holder, OfferAvailable offer) {
        holder.availableCountText.setVisibility(View.VISIBLE);
        final Context context = holder.availableCountText.getContext();
        holder.availableCountText.setBackground(ContextCompat.getDrawable(context, R.drawable.not_available_store_background));
        holder.availableCountText.setTextColor(ContextCompat.getColor(context, R.color.main_pastel_red));

        String text = context.getString(R.string.available) + " ";
        text += offer.getRemainsCount() + " ";
        text += context.getString(R.string.from) + " ";
        text += offer.getRequestCount();
        holder.availableCountText.setText(text);
    }

    /**
     * Sets the shadow overlay height: 210 dp when the size line is shown and 170 dp without it,
     * converted to pixels for the view's context.
     */
    private void bindSize(final AvailableOfferViewHolder holder) {
        final String sizeName = offers.get(holder.getAdapterPosition()).getSizeName();
        if (CommonUtils.isNotEmpty(sizeName)) {
            holder.sizeText.setVisibility(View.VISIBLE);
            String text = holder.sizeText.getContext().getString(R.string.size) + ": ";
            // The "size: " label and the size value get two different theme text colors.
            TextStyler.setTwoColoredText(holder.sizeText, text, TextStyler.getThemeTextColor(holder.sizeText.getContext(), R.style.TransparentTextElement),
                    "" + sizeName, TextStyler.getThemeTextColor(holder.sizeText.getContext(), R.style.TransparentText54Element));
            holder.shadowView.getLayoutParams().height = CommonUtils.dpToPx(holder.shadowView.getContext(), 210);
        } else {
            holder.shadowView.getLayoutParams().height = CommonUtils.dpToPx(holder.shadowView.getContext(), 170);
            holder.sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Equal counts mean the whole request is covered and get the green styling; for example 5 of 5
     * is green, while 2 of 5 is orange, as is any other unequal pair.
     */
    private void bindAvailableCount(final AvailableOfferViewHolder holder, OfferAvailable offer) {
        holder.availableCountText.setVisibility(View.VISIBLE);
        final Context context = holder.availableCountText.getContext();
        if (offer.getRequestCount() == offer.getRemainsCount()) {
            holder.availableCountText.setBackground(ContextCompat.getDrawable(context, R.drawable.all_available_store_background));
            holder.availableCountText.setTextColor(ContextCompat.getColor(context, R.color.main_light_green));
        } else {
            holder.availableCountText.setBackground(ContextCompat.getDrawable(context, R.drawable.part_available_store_background));
            holder.availableCountText.setTextColor(ContextCompat.getColor(context, R.color.orange_bullet));
        }

        String text = context.getString(R.string.available) + " ";
        text += offer.getRemainsCount() + " ";
        text += context.getString(R.string.from) + " ";
        text += offer.getRequestCount();
        holder.availableCountText.setText(text);
    }

    /**
     * An empty promo message hides the line; otherwise it is prefixed and laid out in the medium
     * font.
     */
    private void bindPromo(final AvailableOfferViewHolder holder) {
        final String promoMessage = offers.get(holder.getAdapterPosition()).getPromoMessage();
        if (CommonUtils.isNotEmpty(promoMessage)) {
            holder.offerText.setVisibility(View.VISIBLE);
            String text = "Акция: " + offers.get(holder.getAdapterPosition()).getPromoMessage();
            // Every occurrence of the prefix is colored orange, including one that appears again
            // inside the promo message.
            TextStyler.highlightAllOccurrences(holder.offerText, text, "Акция:",
                    ContextCompat.getColor(holder.offerText.getContext(), R.color.orange_bullet));
            TextStyler.setMediumFont(holder.offerText);
        } else {
            holder.offerText.setVisibility(View.GONE);
        }
    }
}
