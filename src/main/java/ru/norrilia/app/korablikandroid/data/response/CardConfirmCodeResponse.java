/*
 * Reply to a card confirmation: Gson stores the card_activated value as a string, read and written
 * through one getter and setter.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

public class CardConfirmCodeResponse {
    @SerializedName("card_activated")
    private String activatedCardCode;

    public String getActivatedCardCode() {
        return activatedCardCode;
    }

    public void setActivatedCardCode(String activatedCardCode) {
        this.activatedCardCode = activatedCardCode;
    }
}
