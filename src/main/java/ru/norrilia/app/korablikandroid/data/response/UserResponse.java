/*
 * Wraps a User with an error code and error string; no field carries @SerializedName, so any JSON
 * mapping uses the field names as they stand.
 */
package ru.norrilia.app.korablikandroid.data.response;

import ru.norrilia.app.korablikandroid.data.User;

public class UserResponse {
    /**
     * Defaults to 0 until set.
     */
    private int errorCode;
    private String errorString;
    private User user;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public User getUser() {
        return user;
    }

    //setters
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
