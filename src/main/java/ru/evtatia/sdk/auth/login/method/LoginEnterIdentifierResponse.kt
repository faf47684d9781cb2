/*
 * Root type for identifier-entry replies; Gson decodes it through the deserializer named in the
 * annotation.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.EnterIdentifierResponseDeserializer

@JsonAdapter(EnterIdentifierResponseDeserializer::class)
sealed class LoginEnterIdentifierResponse
