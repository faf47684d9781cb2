/*
 * Gson deserializer for ConnectSocialAccountProcess. It first reads only the "step" field as a
 * Step, then reads the whole object again as the concrete class that matches that step.
 */
package ru.evtatia.sdk.auth.account.socialAccount.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountEnterOAuthCode
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountFailure
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountProcess
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountSuccess
import ru.evtatia.sdk.auth.account.socialAccount.model.Step

/**
 * Picks the concrete ConnectSocialAccountProcess subtype from the "step" field; a step this
 * version doesn't know means the client is too old (UpdateRequiredException).
 */
internal class ConnectSocialAccountProcessDeserializer : JsonDeserializer<ConnectSocialAccountProcess> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConnectSocialAccountProcess {
        // asJsonObject throws for a non-object. A missing "step" key or an unrecognised name
        // deserializes to null, which falls to the else branch and throws UpdateRequiredException.
        return when (context.deserialize<Step>(json.asJsonObject["step"], Step::class.java)) {
            // Each branch re-reads the same JSON, step field included, as the chosen subtype.
            Step.ENTER_OAUTH_CODE -> context.deserialize(json, ConnectSocialAccountEnterOAuthCode::class.java)
            Step.SUCCESS -> context.deserialize(json, ConnectSocialAccountSuccess::class.java)
            Step.FAILURE -> context.deserialize(json, ConnectSocialAccountFailure::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
