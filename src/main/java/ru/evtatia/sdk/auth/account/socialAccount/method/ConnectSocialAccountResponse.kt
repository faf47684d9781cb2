/*
 * Sealed base for connect-social-account results, with success and error subclasses; Gson decodes
 * it through ConnectSocialAccountResponseDeserializer.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.socialAccount.deserializer.ConnectSocialAccountResponseDeserializer

@JsonAdapter(ConnectSocialAccountResponseDeserializer::class)
sealed class ConnectSocialAccountResponse
