/*
 * Wraps the account calls to the server: login, loading and updating the profile, adding, editing
 * and deleting children, changing or resetting the password, and loading addresses. Each public
 * method builds an anonymous subscriber and hands it to a service from App.getAppState(). The
 * subscriber turns the response into calls on the caller's callback, tagged with a
 * UserDataErrorEnum, and its repeatRequest reruns the same method with the same arguments. A
 * login-required error code sends most flows into a re-login path instead of an error report.
 * Login also writes the client id, token and basket token into the app settings and the
 * credentials into PrefsHelper before reporting success; the class keeps no instance state.
 */
package ru.norrilia.app.korablikandroid.favourite;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import ru.norrilia.app.korablikandroid.App;
import ru.norrilia.app.korablikandroid.activities.LoginActivity;
import ru.norrilia.app.korablikandroid.data.BasketData;
import ru.norrilia.app.korablikandroid.data.Child;
import ru.norrilia.app.korablikandroid.data.User;
import ru.norrilia.app.korablikandroid.data.UserDataErrorEnum;
import ru.norrilia.app.korablikandroid.data.response.AddressResponse;
import ru.norrilia.app.korablikandroid.data.response.DataWithErrorResponse;
import ru.norrilia.app.korablikandroid.data.response.MergeBasketsResponse;
import ru.norrilia.app.korablikandroid.data.response.UserLoginResponse;
import ru.norrilia.app.korablikandroid.data.response.UserResponse;
import ru.norrilia.app.korablikandroid.network.BaseSubscriber;
import ru.norrilia.app.korablikandroid.network.LoginRetrySubscriber;
import ru.norrilia.app.korablikandroid.util.ApiHelper;
import ru.norrilia.app.korablikandroid.util.CommonUtils;
import ru.norrilia.app.korablikandroid.util.CryptoUtils;
import ru.norrilia.app.korablikandroid.util.PrefsHelper;

/**
 * Holds no fields, so the child methods can create a fresh instance to fetch the user without
 * sharing anything with the caller's instance.
 */
public class UserService {

    /**
     * Error code that takes a response down the re-login path instead of reporting it as an error.
     * It is public, static and not final, so code elsewhere can change it and that changes every
     * comparison here.
     */
    public static int loginRequiredErrorCode = 210002;

    public UserService() {
    }

    /**
     * Passes login = true together with a NeedLoginCallback. Because the callback is non-null,
     * fetchUser hands it, and not the flag, to the re-login step when the server asks for login.
     */
    public void fetchUserWithLogin(final UserResponseCallback callback, final NeedLoginCallback needLoginCallback) {
        fetchUser(callback, true, needLoginCallback);
    }

    /**
     * Passes no NeedLoginCallback, so on a login-required response only the login flag reaches the
     * subscriber's loginUserAndRepeatRequest.
     */
    public void fetchUserWithOptionalLogin(final UserResponseCallback callback, final boolean login) {
        fetchUser(callback, login, null);
    }

    /**
     * Reports to the callback exactly once per attempt unless repeatRequest fires. With an empty
     * login or password it sends no request and reports incorrectLoginOrPassword at once.
     */
    public void login(final String login, final String password, final UserLoginCallback callback) {
        if (CommonUtils.isNotEmpty(login) && CommonUtils.isNotEmpty(password)) {
            BaseSubscriber subscriber = new BaseSubscriber<UserLoginResponse>() {

                @Override
                public void onGetData(UserLoginResponse data) {
                    // A null body counts as a server failure, code 0 and an empty message, the
                    // same as onGetError.
                    if (data == null) {
                        callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                        return;
                    }

                    // A non-empty server message wins over any id or token in the same response,
                    // and the code is always reported as 0 here.
                    if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                        callback.onUserDataError(UserDataErrorEnum.dataError, 0, data.getErrorMessage());
                    } else {
                        // Both parts are needed: a client id of 0 or an empty token gives
                        // incorrectClientIdOrClientToken, and nothing is stored.
                        if (data.getClientId() != 0 && CommonUtils.isNotEmpty(data.getClientToken())) {
                            // The user is stored and the credentials saved before the basket steps
                            // start. Those steps end in onUserLoginLoaded even when they fail, so
                            // a login that passes this check is never turned into an error by the
                            // basket.
                            App.getAppState().getAppSettings().setUser(data.getClientId(), data.getClientToken());
                            saveCredentials(login, password);

                            // The local basket token is read before any change. Server token "B"
                            // with local token "A" gives a merge. Server token "B" with no local
                            // token stores "B" and fetches the count. No server token reports
                            // success at once and leaves the local token as it is.
                            String basketToken = App.getAppState().getAppSettings().getBasketToken();
                            if (CommonUtils.isNotEmpty(data.getBasketToken())) {
                                if (CommonUtils.isNotEmpty(basketToken)) {
                                    mergeBaskets(data, callback);
                                } else {
                                    App.getAppState().getAppSettings().setBasketToken(data.getBasketToken());
                                    loadBasketOffersCount(data, callback);
                                }
                            } else {
                                callback.onUserLoginLoaded(data);
                            }
                        } else {
                            callback.onUserDataError(UserDataErrorEnum.incorrectClientIdOrClientToken, 0, "");
                        }
                    }
                }

                @Override
                public void onGetError(final Throwable error) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                }

                @Override
                public void onInternetError(final Throwable error) {
                    callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
                }

                // Reruns the whole login with the same login and password, including the
                // empty-input check.
                @Override
                public void repeatRequest() {
                    login(login, password, callback);
                }
            };

            // The request goes through the favourite service, while the basket steps go through
            // the city service.
            App.getAppState().getFavouriteService().login(login, password, subscriber);
        } else {
            callback.onUserDataError(UserDataErrorEnum.incorrectLoginOrPassword, 0, "");
        }
    }

    /**
     * Static, so it can be called without an instance. If either value is empty it writes nothing
     * and keeps any credentials already stored. The login is kept as given under "loginString".
     */
    public static void saveCredentials(final String login, final String password) {
        if (CommonUtils.isNotEmpty(login) && CommonUtils.isNotEmpty(password)) {
            PrefsHelper.putString("loginString", login);

            try {
                // On success the method returns here, so the fallback below is reached only when
                // encryption throws or returns an empty string.
                String passwordEncrypted = CryptoUtils.encryptAes(password);
                if (CommonUtils.isNotEmpty(passwordEncrypted)) {
                    PrefsHelper.putString("clientPass", passwordEncrypted);
                    return;
                }
            } catch (Exception ex) {
                // The exception is only printed. The method does not rethrow it, so callers never
                // see it.
                ex.printStackTrace();
            }

            // Encryption failed or gave nothing: the password is stored as is
            PrefsHelper.putString("clientPass", password);
        }
    }

    /**
     * Sends the server's basket token to be merged with the local basket. On a null body, an error
     * message, a missing result token, a server failure or a network failure it still reports the
     * original login response, so login success does not depend on the merge.
     */
    private void mergeBaskets(final UserLoginResponse loginResponse, final UserLoginCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse<MergeBasketsResponse>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<MergeBasketsResponse>>() {

            @Override
            public void onGetData(final DataWithErrorResponse<MergeBasketsResponse> data) {
                if (data == null) {
                    callback.onUserLoginLoaded(loginResponse);
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserLoginLoaded(loginResponse);
                } else {
                    // The local basket token is replaced only when the merge returns a non-empty
                    // result token. Only then is the offer count refreshed, which also ends the
                    // login.
                    if (data.getData() != null && CommonUtils.isNotEmpty(data.getData().getResultBasketToken())) {
                        App.getAppState().getAppSettings().setBasketToken(data.getData().getResultBasketToken());
                        loadBasketOffersCount(loginResponse, callback);
                    } else {
                        callback.onUserLoginLoaded(loginResponse);
                    }
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserLoginLoaded(loginResponse);
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserLoginLoaded(loginResponse);
            }

            @Override
            public void repeatRequest() {

            }
        };

        // The token sent is the one from the login response. The local token is not passed here.
        App.getAppState().getCityService().mergeBaskets(loginResponse.getBasketToken(), subscriber);
    }

    /**
     * Last step of login. Every handler here calls onUserLoginLoaded with the original login
     * response, so the caller hears once whatever happens to the basket request.
     */
    private void loadBasketOffersCount(final UserLoginResponse loginResponse, final UserLoginCallback callback) {
        BaseSubscriber<DataWithErrorResponse<BasketData>> subscriber = new BaseSubscriber<DataWithErrorResponse<BasketData>>() {
            @Override
            public void onGetData(final DataWithErrorResponse<BasketData> data) {
                // The stored count changes only when both the wrapper and its data are present.
                // For example, a basket with 3 offers sets the count to 3, while a null data field
                // leaves the old count in place.
                if (data != null && data.getData() != null) {
                    App.getAppState().getAppSettings().setProductCountInBasket(data.getData().getOffersCount());
                }

                callback.onUserLoginLoaded(loginResponse);
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserLoginLoaded(loginResponse);
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserLoginLoaded(loginResponse);
            }

            @Override
            public void repeatRequest() {
            }
        };

        App.getAppState().getCityService().getBasket(subscriber);
    }

    /**
     * Sends the profile fields. The result is reported as onUserDataLoaded with the raw response,
     * or as an error tagged with the server's code and message.
     */
    public void updateUser(final Activity activity, final User user, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                // On the login-required code the subscriber's loginUserAndRepeatRequest gets a
                // callback that clears the stored user and opens the login screen from the given
                // activity. The caller's callback is not called on this path.
                if (data.getErrorCode() == loginRequiredErrorCode) {
                    loginUserAndRepeatRequest(new NeedLoginCallback() {
                        @Override
                        public void onNeedLoginByActivity() {
                            openLoginScreen(activity);
                        }
                    });
                    return;
                }

                // The server's own error code is passed on with dataError here. The null-body and
                // transport cases use 0.
                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                updateUser(activity, user, callback);
            }
        };

        // The map is given to ApiHelper.validateClientCredentials before the profile fields are
        // added.
        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);
        requestData.put("client_name", user.getClientName());
        // Only the surname is optional. The other fields are put even when null, which HashMap
        // allows. getFamilyStatus() is dereferenced, so the user must have a non-null family
        // status or this line throws before any request is sent.
        if (user.getClientSurname() != null) {
            requestData.put("client_surname", user.getClientSurname());
        }
        requestData.put("gender", user.getGender());
        requestData.put("birthdate", user.getBirthday());
        requestData.put("family_status_code", user.getFamilyStatus().getStatusCode());

        App.getAppState().getFavouriteService().updateUserInfo(requestData, subscriber);
    }

    /**
     * On the login-required code this does not use the subscriber's re-login step. It fetches the
     * user through a new UserService with fetchUserWithLogin, and when that fetch succeeds it
     * calls updateChild again with the same child and callback.
     */
    public void updateChild(final Activity activity, final Child child, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    new UserService()
                            .fetchUserWithLogin(new UserResponseCallback() {
                                        @Override
                                        public void onUserDataLoaded(final UserResponse response) {
                                            // The re-run builds a new subscriber and request map,
                                            // so it picks up whatever credentials are stored by
                                            // then.
                                            updateChild(activity, child, callback);
                                        }

                                        @Override
                                        public void onUserDataError(final UserDataErrorEnum error, final int code, final String message) {
                                        }
                                    },

                                    new NeedLoginCallback() {
                                        @Override
                                        public void onNeedLoginByActivity() {
                                            // If the fetch itself needs an interactive login, the
                                            // stored user is cleared and the login screen is
                                            // opened from the same activity.
                                            openLoginScreen(activity);
                                        }
                                    });
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                updateChild(activity, child, callback);
            }
        };

        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);
        // Concatenating with an empty string turns the int id into its decimal text, so id 42 is
        // sent as "42".
        requestData.put("child_id", "" + child.getId());
        requestData.put("child_name", child.getName());
        requestData.put("gender", child.getGender());
        requestData.put("birthdate", child.getBirthday());

        App.getAppState().getFavouriteService().updateUserChildInfo(requestData, subscriber);
    }

    /**
     * Same flow as updateChild, with the same fetch-then-retry on the login-required code. The
     * request carries no child_id, only name, gender and birthdate.
     */
    public void addChild(final Activity activity, final Child child, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    new UserService()
                            .fetchUserWithLogin(new UserResponseCallback() {
                                        @Override
                                        public void onUserDataLoaded(final UserResponse response) {
                                            // Calls addChild again after the user fetch succeeds,
                                            // which sends the same child data a second time.
                                            addChild(activity, child, callback);
                                        }

                                        @Override
                                        public void onUserDataError(final UserDataErrorEnum error, final int code, final String message) {
                                        }
                                    },

                                    new NeedLoginCallback() {
                                        @Override
                                        public void onNeedLoginByActivity() {
                                            openLoginScreen(activity);
                                        }
                                    });
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                addChild(activity, child, callback);
            }
        };

        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);
        requestData.put("child_name", child.getName());
        requestData.put("gender", child.getGender());
        requestData.put("birthdate", child.getBirthday());

        App.getAppState().getFavouriteService().addUserChild(requestData, subscriber);
    }

    /**
     * Same flow as updateChild. The only field sent besides the credentials is the child id.
     */
    public void deleteChild(final Activity activity, final int childId, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    new UserService()
                            .fetchUserWithLogin(new UserResponseCallback() {
                                        @Override
                                        public void onUserDataLoaded(final UserResponse response) {
                                            // Reruns the delete with the same id once the user
                                            // fetch succeeds.
                                            deleteChild(activity, childId, callback);
                                        }

                                        @Override
                                        public void onUserDataError(final UserDataErrorEnum error, final int code, final String message) {
                                        }
                                    },

                                    new NeedLoginCallback() {
                                        @Override
                                        public void onNeedLoginByActivity() {
                                            openLoginScreen(activity);
                                        }
                                    });
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                deleteChild(activity, childId, callback);
            }
        };

        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);
        // Converted with empty-string concatenation, as in updateChild. A child id of 0 is sent as
        // "0" and not rejected here.
        requestData.put("child_id", "" + childId);

        App.getAppState().getFavouriteService().deleteUserChild(requestData, subscriber);
    }

    /**
     * Sends old and new passwords with the client credentials. The stored "clientPass" is not
     * updated here, whatever the result.
     */
    public void changePassword(final Activity activity, final String oldPass, final String newPass, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    // Here the re-login step gets only the flag true and no activity callback,
                    // unlike updateUser.
                    loginUserAndRepeatRequest(true);
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                changePassword(activity, oldPass, newPass, callback);
            }
        };

        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);
        requestData.put("old_password", oldPass);
        requestData.put("new_password", newPass);

        App.getAppState().getFavouriteService().changePassword(requestData, subscriber);
    }

    /**
     * Uses the activity only for the re-run. Unlike the other calls it builds no credential map
     * and sends only the login string.
     */
    public void resetPassword(final Activity activity, final String login, final DataWithErrorCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse> subscriber = new LoginRetrySubscriber<DataWithErrorResponse>() {
            @Override
            public void onGetData(final DataWithErrorResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    // Handles the login-required code the same way as changePassword, with the
                    // flag true.
                    loginUserAndRepeatRequest(true);
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                resetPassword(activity, login, callback);
            }
        };

        App.getAppState().getFavouriteService().requestPasswordReset(login, subscriber);
    }

    /**
     * Clears the stored user data before starting the activity, so anything reading the settings
     * afterwards finds no logged-in user. The intent carries "extra_closeOn_success" set to true.
     */
    public void openLoginScreen(final Activity activity) {
        App.getAppState().getAppSettings().clearUserData();

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_closeOn_success", true);
        activity.startActivity(intent);
    }

    /**
     * Unlike the map-based calls, this reads the client id and token from the app settings itself
     * and passes them as separate arguments.
     */
    public void loadAddresses(final Activity activity, final UserAddressesCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse<List<AddressResponse>>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<List<AddressResponse>>>() {
            @Override
            public void onGetData(final DataWithErrorResponse<List<AddressResponse>> data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    // Uses the same activity-based login callback as updateUser.
                    loginUserAndRepeatRequest(new NeedLoginCallback() {
                        @Override
                        public void onNeedLoginByActivity() {
                            openLoginScreen(activity);
                        }
                    });
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    // A missing list is reported as dataError with code 0, while an empty list
                    // counts as a success and is passed through unchanged.
                    if (data.getData() == null) {
                        callback.onUserDataError(UserDataErrorEnum.dataError, 0, "");
                        return;
                    }

                    callback.onUserAddressesLoaded(data.getData());
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                loadAddresses(activity, callback);
            }
        };

        // The request is sent only when the stored id is non-zero and the token is non-empty.
        // Otherwise no request is made and the callback is not called.
        int clientId = App.getAppState().getAppSettings().getUserId();
        String clientToken = App.getAppState().getAppSettings().getUserToken();
        if (clientId != 0 && CommonUtils.isNotEmpty(clientToken)) {
            App.getAppState().getFavouriteService().getAddresses(clientId, clientToken, subscriber);
        }
    }

    /**
     * Follows the common pattern, but on the login-required code it passes the flag true to the
     * re-login step and not an activity callback.
     */
    public void loadChildren(final Activity activity, final ChildrenCallback callback) {
        LoginRetrySubscriber<DataWithErrorResponse<List<Child>>> subscriber = new LoginRetrySubscriber<DataWithErrorResponse<List<Child>>>() {
            @Override
            public void onGetData(final DataWithErrorResponse<List<Child>> data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                if (data.getErrorCode() == loginRequiredErrorCode) {
                    loginUserAndRepeatRequest(true);
                    return;
                }

                if (CommonUtils.isNotEmpty(data.getErrorMessage())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorMessage());
                } else {
                    // As in loadAddresses, only a null list is an error. An empty list reaches
                    // onUserDataLoaded.
                    if (data.getData() == null) {
                        callback.onUserDataError(UserDataErrorEnum.dataError, 0, "");
                        return;
                    }

                    callback.onUserDataLoaded(data.getData());
                }
            }

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void repeatRequest() {
                loadChildren(activity, callback);
            }
        };

        HashMap<String, String> requestData = new HashMap<>();
        ApiHelper.validateClientCredentials(requestData, callback);

        App.getAppState().getFavouriteService().getChildren(requestData, subscriber);
    }

    /**
     * Shared worker for both public fetch methods. Its error checks run in a fixed order: null
     * body, then the login-required code, then the error string, then a missing user. The first
     * match decides the outcome.
     */
    private void fetchUser(final UserResponseCallback callback, final boolean login, final NeedLoginCallback needLoginCallback) {
        LoginRetrySubscriber<UserResponse> subscriber = new LoginRetrySubscriber<UserResponse>() {

            @Override
            public void onGetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
            }

            @Override
            public void onInternetError(final Throwable error) {
                callback.onUserDataError(UserDataErrorEnum.internetError, 0, "");
            }

            @Override
            public void onGetData(final UserResponse data) {
                if (data == null) {
                    callback.onUserDataError(UserDataErrorEnum.serverError, 0, "");
                    return;
                }

                // Chooses the re-login form. A non-null NeedLoginCallback is preferred, and the
                // login flag is used only when none was given. The caller's callback is not called
                // on this path.
                if (data.getErrorCode() == loginRequiredErrorCode) {
                    if (needLoginCallback != null) {
                        loginUserAndRepeatRequest(needLoginCallback);
                    } else {
                        loginUserAndRepeatRequest(login);
                    }

                    return;
                }

                // UserResponse reports its message through getErrorString, not the getErrorMessage
                // used by the other responses.
                if (CommonUtils.isNotEmpty(data.getErrorString())) {
                    callback.onUserDataError(UserDataErrorEnum.dataError, data.getErrorCode(), data.getErrorString());
                } else {
                    // A response with no error text but no user is still an error, so
                    // onUserDataLoaded always gets a response with a non-null user.
                    if (data.getUser() == null) {
                        callback.onUserDataError(UserDataErrorEnum.dataError, 0, "");
                        return;
                    }

                    callback.onUserDataLoaded(data);
                }
            }

            @Override
            public void repeatRequest() {
                // Keeps both the flag and the NeedLoginCallback, so a repeated fetch picks the
                // same re-login form as the first one.
                fetchUser(callback, login, needLoginCallback);
            }
        };

        // The map holds only what validateClientCredentials puts in it. No other fields are added
        // before the request.
        HashMap<String, String> params = new HashMap<>();
        ApiHelper.validateClientCredentials(params, callback);
        App.getAppState().getFavouriteService().getUser(params, subscriber);
    }

}
