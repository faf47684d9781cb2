/*
 * Gson reads this sealed type through ConnectSocialAccountProcessDeserializer, which must return
 * one of its concrete subclasses.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.account.socialAccount.deserializer.ConnectSocialAccountProcessDeserializer

@JsonAdapter(ConnectSocialAccountProcessDeserializer::class)
sealed class ConnectSocialAccountProcess : Process
