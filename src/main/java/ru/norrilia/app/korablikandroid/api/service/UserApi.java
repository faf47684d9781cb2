/*
 * Declares the account endpoints: login, profile reads and edits, children, addresses, device
 * token and SMS confirmation. Every call sends the access token in the query. The POST calls are
 * form-encoded, so their Field and FieldMap values go in the request body. authUser and
 * getUserInfo return their own response types; the other calls use the DataWithErrorResponse
 * envelope. The raw envelope is used where callers only check for an error.
 */
package ru.norrilia.app.korablikandroid.api.service;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.data.response.ValidationSmsResponse;

/**
 * Retrofit definitions for the user's account: login, profile, children, addresses, SMS.
 */
public interface UserApi {

    /**
     * Only token is in the URL; email and password go in the form body.
     */
    @FormUrlEncoded
    @POST("auth_user")
    Observable<UserLoginResponse> authUser(@Query("token") String accessToken, @Field("email") String email, @Field("password") String password);

    /**
     * Returns UserResponse directly, not the envelope, so errors must be read from that type.
     */
    @GET("get_user_info")
    Observable<UserResponse> getUserInfo(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    /**
     * Retrofit rejects a FieldMap that holds a null key or value, so callers must leave out unset
     * fields rather than put null.
     */
    @FormUrlEncoded
    @POST("register_user")
    Observable<DataWithErrorResponse> registerUser(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_user_info")
    Observable<DataWithErrorResponse> updateUserInfo(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_user_phone")
    Observable<DataWithErrorResponse> updateUserPhone(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("change_password")
    Observable<DataWithErrorResponse> changePassword(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("request_password_reset")
    Observable<DataWithErrorResponse> requestPasswordReset(@Query("token") String accessToken, @Field("email") String email);

    /**
     * A GET, so these params go in the query string rather than a body.
     */
    @GET("get_user_children")
    Observable<DataWithErrorResponse<List<Child>>> getUserChildren(@Query("token") String accessToken, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("add_user_child")
    Observable<DataWithErrorResponse> addUserChild(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("update_user_child_info")
    Observable<DataWithErrorResponse> updateUserChildInfo(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delete_user_child")
    Observable<DataWithErrorResponse> deleteUserChild(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    /**
     * Client id and token travel as query parameters here. In deleteUserAddress they are form
     * fields, so the two calls must be built differently.
     */
    @GET("get_user_addresses")
    Observable<DataWithErrorResponse<List<AddressResponse>>> getUserAddresses(@Query("token") String accessToken, @Query("client_id") String clientId, @Query("client_token") String clientToken);

    @FormUrlEncoded
    @POST("add_user_address")
    Observable<DataWithErrorResponse> addUserAddress(@Query("token") String accessToken, @FieldMap Map<String, String> params);

    /**
     * addressId is an int field and is written as its decimal string.
     */
    @FormUrlEncoded
    @POST("delete_user_address")
    Observable<DataWithErrorResponse<StatusResponse>> deleteUserAddress(@Query("token") String accessToken, @Field("client_id") String clientId, @Field("client_token") String clientToken, @Field("address_id") int addressId);

    @FormUrlEncoded
    @POST("add_device_token")
    Observable<DataWithErrorResponse<StatusResponse>> addDeviceToken(@Query("token") String accessToken, @Field("client_token") String clientToken, @Field("device_token") String deviceToken);

    /**
     * Mixes locations: hash and client_device_type go in the query, while the remaining params go
     * in the form body.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Observable<DataWithErrorResponse> sendSms(@Query("token") String accessToken, @Query("hash") String hash, @Query("client_device_type") String clientDeviceType, @FieldMap Map<String, String> params);

    /**
     * Returns ValidationSmsResponse as its data, unlike sendSms, whose data is untyped.
     */
    @FormUrlEncoded
    @POST("validate_sms")
    Observable<DataWithErrorResponse<ValidationSmsResponse>> validateSms(@Query("token") String accessToken, @FieldMap Map<String, String> params);
}
