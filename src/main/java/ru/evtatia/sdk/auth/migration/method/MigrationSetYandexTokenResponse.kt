/*
 * Sealed root of the set-Yandex-token response types; Gson hands its decoding to the deserializer
 * class named in the annotation.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationSetYandexTokenResponseDeserializer

@JsonAdapter(MigrationSetYandexTokenResponseDeserializer::class)
sealed class MigrationSetYandexTokenResponse
