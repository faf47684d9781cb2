/*
 * Gathers discount cards with overall status data: the card list, a general status name with
 * status and active balances, the status level list, and the credits needed for the next status.
 * Gson fills each field from its JSON key, and each has a getter and setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.DiscountCard;
import ru.norrilia.app.korablikandroid.data.DiscountCardStatusLevel;

public class DiscountCardListInfoResponse implements Serializable {

    @SerializedName("cards")
    private List<DiscountCard> discountCardList;

    /**
     * The status arrives as a string; nothing here maps it onto the level list.
     */
    @SerializedName("general_status")
    private String generalStatus;

    /**
     * Whole numbers only; a fractional JSON value for this key makes Gson fail to parse.
     */
    @SerializedName("general_status_balance")
    private int generalStatusBalance;

    @SerializedName("general_active_balance")
    private int generalActiveBalance;

    /**
     * The level list and the two balances are independent fields; any comparison between them is
     * left to callers.
     */
    @SerializedName("status_levels")
    private List<DiscountCardStatusLevel> statusLevelList;

    /**
     * An int taken as sent; 0 when the key is missing.
     */
    @SerializedName("credits_to_next_status")
    private int creditsToNextStatus;


    public int getCreditsToNextStatus() {
        return creditsToNextStatus;
    }

    public List<DiscountCard> getDiscountCardList() {
        return discountCardList;
    }

    public int getGeneralActiveBalance() {
        return generalActiveBalance;
    }

    public String getGeneralStatus() {
        return generalStatus;
    }

    public int getGeneralStatusBalance() {
        return generalStatusBalance;
    }

    public List<DiscountCardStatusLevel> getStatusLevelList() {
        return statusLevelList;
    }

    //setters

    public void setCreditsToNextStatus(int creditsToNextStatus) {
        this.creditsToNextStatus = creditsToNextStatus;
    }

    public void setDiscountCardList(List<DiscountCard> discountCardList) {
        this.discountCardList = discountCardList;
    }

    public void setGeneralActiveBalance(int generalActiveBalance) {
        this.generalActiveBalance = generalActiveBalance;
    }

    public void setGeneralStatus(String generalStatus) {
        this.generalStatus = generalStatus;
    }

    public void setGeneralStatusBalance(int generalStatusBalance) {
        this.generalStatusBalance = generalStatusBalance;
    }

    public void setStatusLevelList(List<DiscountCardStatusLevel> statusLevelList) {
        this.statusLevelList = statusLevelList;
    }
}
