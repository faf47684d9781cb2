/*
 * Maps a confirm-email resend reply to its error or success subtype of
 * PasswordChangeConfirmEmailResendResponse. The presence of the error key is the only switch, and
 * the full object is handed to the Gson context for the chosen class.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailResendErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailResendResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailResendSuccessResponse
import java.lang.reflect.Type

/**
 * key `error` server returns in case request should be processed differently
 */
internal class ConfirmEmailResendResponseDeserializer : JsonDeserializer<PasswordChangeConfirmEmailResendResponse> {
    /**
     * asJsonObject requires the reply to be a JSON object; an array or primitive makes it throw
     * before any branch is chosen.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeConfirmEmailResendResponse = if(json.asJsonObject.has("error")) {
        context.deserialize(json, PasswordChangeConfirmEmailResendErrorResponse::class.java)
    } else {
        context.deserialize(json, PasswordChangeConfirmEmailResendSuccessResponse::class.java)
    }
}
