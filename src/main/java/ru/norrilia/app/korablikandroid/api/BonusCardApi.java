/*
 * Declares the bonus card endpoints as a Retrofit interface that returns RxJava Observables, which
 * send nothing until subscribed. Most calls carry the access token as the token query parameter.
 * getBonusCardOperations instead takes all of its query parameters, the token included, from one
 * map. Response shapes differ: sendConfirmCode returns CardConfirmCodeResponse unwrapped,
 * getBonusCardActivationLink and removeBonusCard return a raw DataWithErrorResponse with an
 * untyped payload, and the rest wrap a typed payload.
 */
package ru.norrilia.app.korablikandroid.api;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.CardOperationHistoryResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;

public interface BonusCardApi {

    /**
     * Every argument, including the phone number and the code, travels in the query string of a
     * GET. Retrofit omits any argument that is null.
     */
    @GET("cardsendconfirmcode")
    Observable<CardConfirmCodeResponse> sendConfirmCode(@Query("token") String accessToken, @Query("seed") String seed,
                                                       @Query("cltoken") String clientToken, @Query("code") String code,
                                                       @Query("phone") String phoneNumber);

    @GET("get_bonus_cards_info")
    Observable<DataWithErrorResponse<DiscountCardListInfoResponse>> getBonusCards(@Query("token") String accessToken, @Query("client_id") String userId,
                                                                      @Query("client_token") String clientToken);
    /**
     * Uses the same path as activateBonusCardWithoutClient and adds client_token. The card_code
     * value comes from the parameter named codeCode.
     */
    @GET("activate_bonus_card_by_phone")
    Observable<DataWithErrorResponse<CardConfirmCodeResponse>> activateBonusCard(@Query("token") String accessToken, @Query("client_name") String clientName,
                                                       @Query("client_token") String clientToken, @Query("phone_number") String phoneNumber, @Query("card_code") String codeCode,
                                                       @Query("confirmation_code") String confirmCode);

    /**
     * Leaves out client_token entirely, for callers that have no client token.
     */
    @GET("activate_bonus_card_by_phone")
    Observable<DataWithErrorResponse<CardConfirmCodeResponse>> activateBonusCardWithoutClient(@Query("token") String accessToken, @Query("client_name") String clientName,
                                                                        @Query("phone_number") String phoneNumber, @Query("card_code") String codeCode,
                                                                        @Query("confirmation_code") String confirmCode);

    @GET("get_bonus_card_activation_link")
    Observable<DataWithErrorResponse> getBonusCardActivationLink(@Query("token") String accessToken, @Query("client_name") String clientName,
                                                                      @Query("client_email") String clientEmail, @Query("card_code") String codeCode);


    /**
     * This is a form POST, and the int argument named cityId is sent as the client_id field.
     */
    @POST("remove_bonus_card")
    @FormUrlEncoded
    Observable<DataWithErrorResponse> removeBonusCard(@Query("token") String accessToken, @Field("client_token") String clientToken,
                                                                        @Field("client_id") int cityId, @Field("card_number") String cardNumber);

    /**
     * The number of bonuses goes as a string form field, so the caller formats the number itself.
     */
    @POST("set_bonus_to_write_off")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> setBonusToWriteOff(@Query("token") String accessToken, @Field("basket_token") String basketToken,
                                                                  @Field("number_of_bonuses_to_write_off") String bonusCount);

    @POST("confirm_bonus_card")
    @FormUrlEncoded
    Observable<DataWithErrorResponse<StatusResponse>> confirmBonusCard(@Query("token") String accessToken, @Field("basket_token") String basketToken,
                                                                @Field("client_token") String clientToken);

    /**
     * There is no separate token argument, so the token and every other query parameter come from
     * the caller's map.
     */
    @GET("get_bonus_cards_operations")
    Observable<DataWithErrorResponse<List<CardOperationHistoryResponse>>> getBonusCardOperations(@QueryMap Map<String, String> parameters);

}
