/*
 * Turns a JSON migration state into the MigrationProcess subtype that matches its "step" field.
 * The step is read first through the Gson context as a Step, then the whole object, step included,
 * is deserialized as the subtype tied to that value. A step the switch does not map makes the
 * deserializer throw UpdateRequiredException instead of returning a result.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.UpdateRequiredException
import ru.evtatia.sdk.auth.migration.model.MigrationProcess
import ru.evtatia.sdk.auth.migration.model.MigrationProcessAcquireAuthorization
import ru.evtatia.sdk.auth.migration.model.MigrationProcessConfirmEmail
import ru.evtatia.sdk.auth.migration.model.MigrationProcessConfirmPhone
import ru.evtatia.sdk.auth.migration.model.MigrationProcessFailure
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetEmail
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetPassword
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetPhone
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSetYandexToken
import ru.evtatia.sdk.auth.migration.model.MigrationProcessSuccess
import ru.evtatia.sdk.auth.migration.model.Step
import java.lang.reflect.Type

internal class MigrationProcessDeserializer : JsonDeserializer<MigrationProcess> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationProcess {
        // A missing "step" key yields a null element, and Gson gives null both for that and for a
        // name matching no Step constant, so both cases reach the else branch.
        val step = context.deserialize<Step>(json.asJsonObject.get("step"), Step::class.java)
        // Step constants not listed here fall to the else branch and throw, just as null does.
        return when (step) {
            Step.SET_PHONE -> context.deserialize(json, MigrationProcessSetPhone::class.java)
            Step.CONFIRM_PHONE -> context.deserialize(json, MigrationProcessConfirmPhone::class.java)
            Step.SET_PASSWORD -> context.deserialize(json, MigrationProcessSetPassword::class.java)
            Step.SET_EMAIL -> context.deserialize(json, MigrationProcessSetEmail::class.java)
            Step.CONFIRM_EMAIL -> context.deserialize(json, MigrationProcessConfirmEmail::class.java)
            Step.SET_YANDEX_TOKEN -> context.deserialize(json, MigrationProcessSetYandexToken::class.java)
            Step.ACQUIRE_AUTHORIZATION -> context.deserialize(json, MigrationProcessAcquireAuthorization::class.java)
            Step.MIGRATION_FAILURE -> context.deserialize(json, MigrationProcessFailure::class.java)
            Step.MIGRATION_SUCCESS -> context.deserialize(json, MigrationProcessSuccess::class.java)
            else -> throw UpdateRequiredException()
        }
    }
}
