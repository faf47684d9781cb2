package ru.evtatia.sdk.auth.enrollment.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.enrollment.method.EnrollmentAcquireAuthorizationErrorResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentAcquireAuthorizationSuccessResponse

/**
 * Registered for EnrollmentAcquireAuthorizationResponse, this deserializer chooses the error or
 * success subtype by checking for an "error" key. It then lets Gson's context map the same JSON
 * onto that subtype.
 */
class EnrollmentAcquireAuthorizationResponseDeserializer :
    JsonDeserializer<EnrollmentAcquireAuthorizationResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnrollmentAcquireAuthorizationResponse {
        // The key's value is never inspected: "error": null, "error": "" and "error": {} all lead
        // to the error response.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                EnrollmentAcquireAuthorizationErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                EnrollmentAcquireAuthorizationSuccessResponse::class.java
            )
        }
    }
}
