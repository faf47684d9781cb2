/*
 * Sealed root of the email-change steps, so callers can match them exhaustively; Gson builds every
 * instance through ChangeEmailProcessDeserializer instead of its default adapter.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.account.emailChange.deserializer.ChangeEmailProcessDeserializer

@JsonAdapter(ChangeEmailProcessDeserializer::class)
sealed class ChangeEmailProcess : Process
