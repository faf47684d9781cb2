/*
 * Names the three service kinds that Gson matches to the JSON strings shown.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName

enum class ServiceType {
    @SerializedName("Wallet") WALLET,
    @SerializedName("Checkout") CHECKOUT,
    @SerializedName("CorporateBanking") CORPORATE_BANKING
}
