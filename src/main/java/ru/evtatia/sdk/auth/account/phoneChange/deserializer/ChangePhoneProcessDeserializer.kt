/*
 * Turns a phone-change process JSON object into the ChangePhoneProcess subclass for its current
 * step, so callers get a typed value. The "step" field is read first as a Step through the Gson
 * context. Then the whole object is read again as the matching concrete class.
 */
package ru.evtatia.sdk.auth.account.phoneChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.account.model.ChangePhoneConfirmPhone
import ru.evtatia.sdk.auth.account.model.ChangePhoneFailure
import ru.evtatia.sdk.auth.account.model.ChangePhoneProcess
import ru.evtatia.sdk.auth.account.model.ChangePhoneSetPhone
import ru.evtatia.sdk.auth.account.model.ChangePhoneSuccess
import ru.evtatia.sdk.auth.account.phoneChange.model.Step

internal class ChangePhoneProcessDeserializer : JsonDeserializer<ChangePhoneProcess> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChangePhoneProcess {
        // asJsonObject throws IllegalStateException if json is not an object. Any step outside the
        // four branches, null included, ends in UpdateRequiredException rather than a partly built
        // value.
        return when (context.deserialize<Step>(json.asJsonObject["step"], Step::class.java)) {
            Step.CONFIRM_PHONE -> context.deserialize(json, ChangePhoneConfirmPhone::class.java)
            Step.SET_PHONE -> context.deserialize(json, ChangePhoneSetPhone::class.java)
            Step.SUCCESS -> context.deserialize(json, ChangePhoneSuccess::class.java)
            Step.FAILURE -> context.deserialize(json, ChangePhoneFailure::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
