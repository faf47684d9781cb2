/*
 * Sealed base for resend outcomes; Gson decodes it with the named deserializer whenever it is the
 * declared type.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationConfirmPhoneResendResponseDeserializer

@JsonAdapter(MigrationConfirmPhoneResendResponseDeserializer::class)
sealed class MigrationConfirmPhoneResendResponse
