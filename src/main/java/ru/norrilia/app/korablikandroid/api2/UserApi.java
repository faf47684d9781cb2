/*
 * Forwards account requests to the user service's Retrofit interface: login, registration,
 * password changes, profile, phone, children, addresses, device tokens and SMS checks. Each method
 * passes the key string and its arguments, mostly a parameter map built by the caller, to one
 * endpoint, wraps the call with ApiClient.applySchedulers and subscribes the given callback. A few
 * methods fill values themselves. addDeviceToken and validateSmsWithBasket read the user or basket
 * token from the app settings, sendSignedRequest adds a signature from ApiHelper, and validateSms
 * builds its own map.
 */
package ru.norrilia.app.korablikandroid.api2;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.api.ApiClient;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.StatusResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.data.response.ValidationSmsResponse;
import ru.norrilia.app.korablikandroid.util.ApiHelper;

public class UserApi {

    /**
     * Written fully qualified because the service interface shares the simple name UserApi with
     * this class.
     */
    private ru.norrilia.app.korablikandroid.api.service.UserApi api;

    public UserApi() {
        this.api = ApiClient.getInstance().getRetrofit().create(ru.norrilia.app.korablikandroid.api.service.UserApi.class);
    }

    public void addUserChild(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.addUserChild("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void addDeviceToken(String deviceToken, BaseSubscriber<DataWithErrorResponse<StatusResponse>> callback) {
        // The user token is read from the app settings at call time, so it reflects the currently
        // stored user.
        String userToken = App.getAppState().getAppSettings().getUserToken();
        ApiClient.applySchedulers(api.addDeviceToken("YOUR_API_KEY", userToken, deviceToken)).subscribe(callback);
    }

    public void changePassword(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.changePassword("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void deleteUserChild(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.deleteUserChild("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void addAddress(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.addUserAddress("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void deleteAddress(int userId, String userToken, int addressId, BaseSubscriber<DataWithErrorResponse<StatusResponse>> callback) {
        // The user id is sent to the service as a string.
        ApiClient.applySchedulers(api.deleteUserAddress("YOUR_API_KEY", userId + "", userToken, addressId)).subscribe(callback);
    }

    public void requestPasswordReset(String email, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.requestPasswordReset("YOUR_API_KEY", email)).subscribe(callback);
    }

    public void getAddresses(int userId, String userToken, BaseSubscriber<DataWithErrorResponse<List<AddressResponse>>> callback) {
        ApiClient.applySchedulers(api.getUserAddresses("YOUR_API_KEY", userId + "", userToken)).subscribe(callback);
    }

    public void getChildren(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse<List<Child>>> callback) {
        ApiClient.applySchedulers(api.getUserChildren("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void getUser(HashMap<String, String> params, LoginRetrySubscriber<UserResponse> callback) {
        // Takes a LoginRetrySubscriber rather than a plain BaseSubscriber, unlike the other
        // methods here.
        ApiClient.applySchedulers(api.getUserInfo("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void login(String email, String password, BaseSubscriber<UserLoginResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        // Email and password go to authUser as separate arguments.
        ApiClient.applySchedulers(api.authUser("YOUR_API_KEY", email, password)).subscribe(callback);
    }

    public void registerUser(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.registerUser("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void sendSignedRequest(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        // The request carries a signature computed from its parameters
        String hash = ApiHelper.computeRequestSignature(params);
        // The signature comes from the same map that is sent, so the map must be complete before
        // this call.
        ApiClient.applySchedulers(api.sendSms("YOUR_API_KEY", hash, "3", params)).subscribe(callback);
    }

    public void updateUserChildInfo(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.updateUserChildInfo("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void updateUserInfo(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.updateUserInfo("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void updateUserPhone(HashMap<String, String> params, BaseSubscriber<DataWithErrorResponse> callback) {
        ApiClient.applySchedulers(api.updateUserPhone("YOUR_API_KEY", params)).subscribe(callback);
    }

    public void validateSms(String goal, String phone, String sms, String basket, BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>> callback) {
        // Fields go through ApiHelper.putIfNotEmpty; the two wrappers below pass an empty string
        // for the field they do not use.
        HashMap<String, String> map = new HashMap<>();
        ApiHelper.putIfNotEmpty(map, "goal", goal);
        ApiHelper.putIfNotEmpty(map, "phone", phone);
        ApiHelper.putIfNotEmpty(map, "sms_code", sms);
        ApiHelper.putIfNotEmpty(map, "basket_token", basket);
        ApiClient.applySchedulers(api.validateSms("YOUR_API_KEY", map)).subscribe(callback);
    }

    public void validateSmsWithoutBasket(String goal, String phone, String sms, BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>> callback) {
        validateSms(goal, phone, sms, "", callback);
    }

    public void validateSmsWithBasket(String goal, String sms, BaseSubscriber<DataWithErrorResponse<ValidationSmsResponse>> callback) {
        // Sends the stored basket token and an empty phone, the reverse of
        // validateSmsWithoutBasket.
        String basket = App.getAppState().getAppSettings().getBasketToken();
        validateSms(goal, "", sms, basket, callback);
    }
}
