package ru.norrilia.app.korablikandroid.api;

import f.e.o;

import j.b0.t;
import j.b0.u;

import java.util.List;
import java.util.Map;

import ru.norrilia.app.korablikandroid.data.response.CardConfirmCodeResponse;
import ru.norrilia.app.korablikandroid.data.response.CardOperationHistoryResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.DiscountCardListInfoResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;

/**
 * Retrofit definitions for bonus card endpoints.
 */
public interface BonusCardApi {

    @j.b0.f_2("cardsendconfirmcode")
    o<CardConfirmCodeResponse> sendConfirmCode(@t("token") String accessToken, @t("seed") String seed,
                                                       @t("cltoken") String clientToken, @t("code") String code,
                                                       @t("phone") String phoneNumber);

    @j.b0.f_2("get_bonus_cards_info")
    o<DataWithErrorResponse<DiscountCardListInfoResponse>> getBonusCards(@t("token") String accessToken, @t("client_id") String userId,
                                                                      @t("client_token") String clientToken);
    @j.b0.f_2("activate_bonus_card_by_phone")
    o<DataWithErrorResponse<CardConfirmCodeResponse>> activateBonusCard(@t("token") String accessToken, @t("client_name") String clientName,
                                                       @t("client_token") String clientToken, @t("phone_number") String phoneNumber, @t("card_code") String codeCode,
                                                       @t("confirmation_code") String confirmCode);

    /**
     * Same endpoint as activateBonusCard, called without a client token.
     */
    @j.b0.f_2("activate_bonus_card_by_phone")
    o<DataWithErrorResponse<CardConfirmCodeResponse>> activateBonusCardWithoutClient(@t("token") String accessToken, @t("client_name") String clientName,
                                                                        @t("phone_number") String phoneNumber, @t("card_code") String codeCode,
                                                                        @t("confirmation_code") String confirmCode);

    @j.b0.f_2("get_bonus_card_activation_link")
    o<DataWithErrorResponse> getBonusCardActivationLink(@t("token") String accessToken, @t("client_name") String clientName,
                                                                      @t("client_email") String clientEmail, @t("card_code") String codeCode);


    @j.b0.o("remove_bonus_card")
    @j.b0.e_2
    o<DataWithErrorResponse> removeBonusCard(@t("token") String accessToken, @j.b0.c_2("client_token") String clientToken,
                                                                        @j.b0.c_2("client_id") int cityId, @j.b0.c_2("card_number") String cardNumber);

    @j.b0.o("set_bonus_to_write_off")
    @j.b0.e_2
    o<DataWithErrorResponse<StatusResponse>> setBonusToWriteOff(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken,
                                                                  @j.b0.c_2("number_of_bonuses_to_write_off") String bonusCount);

    @j.b0.o("confirm_bonus_card")
    @j.b0.e_2
    o<DataWithErrorResponse<StatusResponse>> confirmBonusCard(@t("token") String accessToken, @j.b0.c_2("basket_token") String basketToken,
                                                                @j.b0.c_2("client_token") String clientToken);

    @j.b0.f_2("get_bonus_cards_operations")
    o<DataWithErrorResponse<List<CardOperationHistoryResponse>>> getBonusCardOperations(@u Map<String, String> parameters);

}
