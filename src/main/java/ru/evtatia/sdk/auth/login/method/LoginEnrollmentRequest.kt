/*
 * Login request tagged with type ENROLLMENT that sends the enrollment id and uid as JSON fields
 * "enrollmentId" and "uid".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

data class LoginEnrollmentRequest(
    @SerializedName("enrollmentId")
    val enrollmentId: String,
    @SerializedName("uid")
    val uid: String
) : LoginRequest(LoginRequest.Type.ENROLLMENT)
