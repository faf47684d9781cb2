/*
 * Sealed base for the set-phone response types; @JsonAdapter makes Gson decode it only through
 * SetPhoneResponseDeserializer.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.phoneChange.deserializer.SetPhoneResponseDeserializer

@JsonAdapter(SetPhoneResponseDeserializer::class)
sealed class PhoneChangeSetPhoneResponse
