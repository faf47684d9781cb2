/*
 * Sealed base for enrollment requests, where each subclass fixes its type through the constructor.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.enrollment.serializer.EnrollmentRequestSerializer

/**
 * Where a value is typed as EnrollmentRequest, Gson hands it to EnrollmentRequestSerializer.
 */
@JsonAdapter(EnrollmentRequestSerializer::class)
sealed class EnrollmentRequest(
    @SerializedName("type")
    val type: Type
) {
    /**
     * Gson's enum adapter writes "LoginOauth" and "Identifier", so renaming a constant keeps its
     * wire value.
     */
    enum class Type {
        @SerializedName("LoginOauth")
        LOGIN_OAUTH,

        @SerializedName("Identifier")
        IDENTIFIER
    }
}
