/*
 * Holds a card's operation history from JSON: the card number, the operation list with its count,
 * and decrement figures, each with a matching getter and setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.norrilia.app.korablikandroid.data.CardOperation;

public class CardOperationHistoryResponse implements Serializable {

    /**
     * Count as sent by the server; nothing here ties it to the size of the operation list.
     */
    @SerializedName("operations_count")
    private int operationsCount;

    /**
     * A long, so card numbers beyond int range still fit.
     */
    @SerializedName("card")
    private long cardNumber;

    @SerializedName("operations")
    private List<CardOperation> cardOperationList;

    /**
     * A float, so fractional amounts are kept, but only with single precision.
     */
    @SerializedName("decrement_credits")
    private float decrementCredits;

    /**
     * Read from the key fist_decrement_date into a long; it stays 0 when the key is missing.
     */
    @SerializedName("fist_decrement_date")
    private long fistDecrementDate;


    //getters
    public long getCardNumber() {
        return cardNumber;
    }


    /**
     * Returns the field itself, so changes made by the caller show through this object; null when
     * the JSON had no operations key.
     */
    public List<CardOperation> getCardOperationList() {
        return cardOperationList;
    }


    public float getDecrementCredits() {
        return decrementCredits;
    }

    public long getFistDecrementDate() {
        return fistDecrementDate;
    }

    public int getOperationsCount() {
        return operationsCount;
    }

    //setters
    public void setCardNumber(long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardOperationList(List<CardOperation> cardOperationList) {
        this.cardOperationList = cardOperationList;
    }

    public void setDecrementCredits(float decrementCredits) {
        this.decrementCredits = decrementCredits;
    }

    public void setFistDecrementDate(long fistDecrementDate) {
        this.fistDecrementDate = fistDecrementDate;
    }

    public void setOperationsCount(int operationsCount) {
        this.operationsCount = operationsCount;
    }
}
