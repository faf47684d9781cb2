/*
 * Gson decodes this sealed set-email response base with SetEmailResponseDeserializer instead of
 * reflective construction.
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.emailChange.deserializer.SetEmailResponseDeserializer

@JsonAdapter(SetEmailResponseDeserializer::class)
sealed class EmailChangeSetEmailResponse
