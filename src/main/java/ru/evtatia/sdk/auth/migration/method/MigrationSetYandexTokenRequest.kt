/*
 * Request body that carries the Yandex token string in the JSON field "value".
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName

data class MigrationSetYandexTokenRequest(
    @SerializedName("value")
    val value: String
)
