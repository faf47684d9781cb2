/*
 * Login reply: Gson fills the client id, client token and basket token from JSON, while the error
 * message has no annotation and is set by its setter or by a JSON key of the same name.
 */
package ru.norrilia.app.korablikandroid.data.response;

import com.google.gson.annotations.SerializedName;

public class UserLoginResponse {
    /**
     * Package-private fields, so classes in this package can read them without the getters.
     */
    @SerializedName("client_id")
    int clientId;

    @SerializedName("client_token")
    String clientToken;

    @SerializedName("basket_token")
    String basketToken;

    String errorMessage;


    public String getBasketToken() {
        return basketToken;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    //setters

    public void setBasketToken(String basketToken) {
        this.basketToken = basketToken;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
