/*
 * Sealed base for OAuth-code submission results; Gson decodes it through
 * EnterOauthCodeResponseDeserializer.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.socialAccount.deserializer.EnterOauthCodeResponseDeserializer

@JsonAdapter(EnterOauthCodeResponseDeserializer::class)
sealed class EnterOauthCodeResponse
