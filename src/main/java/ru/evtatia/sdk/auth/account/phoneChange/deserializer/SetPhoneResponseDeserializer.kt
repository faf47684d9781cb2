/*
 * Splits the set-phone response into its error or success class by checking whether the JSON
 * object has an "error" key. Gson then reads the whole object as the chosen class.
 */
package ru.evtatia.sdk.auth.account.phoneChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneErrorResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneSuccessResponse

internal class SetPhoneResponseDeserializer : JsonDeserializer<PhoneChangeSetPhoneResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PhoneChangeSetPhoneResponse {
        // Only the key's presence counts, so an "error" holding null still yields the error form.
        // A non-object json makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, PhoneChangeSetPhoneErrorResponse::class.java)
        } else {
            context.deserialize(
                json,
                PhoneChangeSetPhoneSuccessResponse::class.java
            )
        }
    }
}
