/*
 * Wraps BonusCardApi for the bonus-card screens. Each method builds one request from its arguments
 * and from the tokens stored in the app settings. It applies ApiClient's schedulers and hands the
 * result to the given BaseSubscriber on the main thread. Card activation by phone is meant to
 * follow sendConfirmCode, whose code the user then enters as confirmationCode.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.api.BonusCardApi;
import ru.norrilia.app.korablikandroid.api.cache.AppCache;
import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.CardOperationHistoryResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;

/**
 * The user's bonus cards: list, activation by phone or e-mail, removal, operations history and
 * the card of the basket.
 */
public class DiscountCardService {

    /**
     * Built per service instance from the shared Retrofit.
     */
    private BonusCardApi cardService = ApiClient.getInstance().getRetrofit().create(BonusCardApi.class);

    /**
     * Read on each call, so the user and basket tokens are current after login or logout.
     */
    private static AppCache cache() {
        return App.getAppState().getAppSettings();
    }

    public void getDiscountCardList(int clientId, String clientToken, BaseSubscriber<DataWithErrorResponse<DiscountCardListInfoResponse>> subscriber) {
        // clientId is turned into its decimal string, so 0 is sent as "0" rather than omitted.
        ApiClient.applySchedulers(cardService.getBonusCards("YOUR_API_KEY", clientId + "", clientToken)).subscribe(subscriber);
    }

    /**
     * Asks the server to send the confirmation code for cardCode to phone.
     */
    public void sendConfirmCode(String phone, String cardCode, BaseSubscriber<CardConfirmCodeResponse> subscriber) {
        // The current time in milliseconds, as a decimal string, goes as the second argument,
        // ahead of the stored user token.
        ApiClient.applySchedulers(cardService.sendConfirmCode("YOUR_API_KEY", System.currentTimeMillis() + "",
                cache().getUserToken(), cardCode, phone)).subscribe(subscriber);
    }

    /**
     * Binds the card to the logged-in user, or activates it for a guest.
     */
    public void activateCardByPhone(String clientName, String phone, String cardCode, String confirmationCode,
                                    BaseSubscriber<DataWithErrorResponse<CardConfirmCodeResponse>> subscriber) {
        // The token is read once, so the check and the request use the same value.
        String clientToken = cache().getUserToken();
        // When CommonUtils.isNotEmpty accepts the user token, the card is bound to that user with
        // activateBonusCard. Otherwise, for example with no stored token,
        // activateBonusCardWithoutClient is used, which takes no client token.
        ApiClient.applySchedulers(CommonUtils.isNotEmpty(clientToken)
                ? cardService.activateBonusCard("YOUR_API_KEY", clientName, clientToken, phone, cardCode, confirmationCode)
                : cardService.activateBonusCardWithoutClient("YOUR_API_KEY", clientName, phone, cardCode, confirmationCode))
                .subscribe(subscriber);
    }

    public void activateCardByEmail(String clientName, String email, String cardCode, BaseSubscriber<DataWithErrorResponse> subscriber) {
        // Sends no user token; the card is identified only by name, e-mail and code.
        ApiClient.applySchedulers(cardService.getBonusCardActivationLink("YOUR_API_KEY", clientName, email, cardCode)).subscribe(subscriber);
    }

    public void deleteCard(String cardNumber, BaseSubscriber<DataWithErrorResponse> subscriber) {
        ApiClient.applySchedulers(cardService.removeBonusCard("YOUR_API_KEY", cache().getUserToken(), cache().getUserId(), cardNumber)).subscribe(subscriber);
    }

    public void getCardOperations(BaseSubscriber<DataWithErrorResponse<List<CardOperationHistoryResponse>>> subscriber) {
        HashMap<String, String> map = new HashMap<>();
        // This endpoint takes the access token inside the map, next to the client credentials from
        // ApiHelper, rather than as a separate argument.
        map.put("token", "YOUR_API_KEY");
        ApiHelper.addClientCredentials(map);
        ApiClient.applySchedulers(cardService.getBonusCardOperations(map)).subscribe(subscriber);
    }

    public void confirmBonusCard(BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        // Sends both the basket and user tokens, linking the card check to the current basket.
        ApiClient.applySchedulers(cardService.confirmBonusCard("YOUR_API_KEY", cache().getBasketToken(), cache().getUserToken())).subscribe(subscriber);
    }

    public void setBonusToWriteOff(int bonusCount, BaseSubscriber<DataWithErrorResponse<StatusResponse>> subscriber) {
        // The bonus amount travels as a decimal string, so 150 becomes "150".
        ApiClient.applySchedulers(cardService.setBonusToWriteOff("YOUR_API_KEY", cache().getBasketToken(), bonusCount + "")).subscribe(subscriber);
    }
}
