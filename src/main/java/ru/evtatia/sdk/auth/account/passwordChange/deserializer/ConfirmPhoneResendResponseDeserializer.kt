/*
 * Decides whether a confirm-phone resend reply is decoded as
 * PasswordChangeConfirmPhoneResendErrorResponse or
 * PasswordChangeConfirmPhoneResendSuccessResponse. The choice is keyed only on the presence of a
 * top-level error member, and the Gson context does the field-level decoding of the whole object.
 */
package ru.evtatia.sdk.auth.account.passwordChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneResendSuccessResponse
import java.lang.reflect.Type

/**
 * key `error` server returns in case request should be processed differently
 */
internal class ConfirmPhoneResendResponseDeserializer : JsonDeserializer<PasswordChangeConfirmPhoneResendResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PasswordChangeConfirmPhoneResendResponse = if(json.asJsonObject.has("error")) {
        // The value of error is not inspected here; whatever it holds, the member's presence alone
        // takes this branch.
        context.deserialize(json, PasswordChangeConfirmPhoneResendErrorResponse::class.java)
    } else {
        context.deserialize(json, PasswordChangeConfirmPhoneResendSuccessResponse::class.java)
    }
}
