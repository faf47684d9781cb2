/*
 * One offer attached to a cart product as Gson reads it: whether it is applied, the title shown
 * once applied, an invitation title, a numeric type and a list of gift strings.
 */
package ru.norrilia.app.korablikandroid.data.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartProductOffer implements Serializable {
    @SerializedName("applied")
    private boolean applied;
    @SerializedName("applied_offer_title")
    private String appliedOfferTitle;
    /**
     * No annotation, so Gson fills it from the key gifts; it stays null when that key is missing.
     */
    private List<String> gifts;
    @SerializedName("offer_invitation_title")
    private String offerInvitationTitle;
    /**
     * Raw int from the JSON; no mapping to named types is done here.
     */
    @SerializedName("offer_type")
    private int offerType;

    public String getAppliedOfferTitle() {
        return appliedOfferTitle;
    }

    public List<String> getGifts() {
        return gifts;
    }

    public String getOfferInvitationTitle() {
        return offerInvitationTitle;
    }

    public int getOfferType() {
        return offerType;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public void setAppliedOfferTitle(String appliedOfferTitle) {
        this.appliedOfferTitle = appliedOfferTitle;
    }

    public void setGifts(List<String> gifts) {
        this.gifts = gifts;
    }

    public void setOfferInvitationTitle(String offerInvitationTitle) {
        this.offerInvitationTitle = offerInvitationTitle;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }
}
