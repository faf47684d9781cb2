/*
 * Gson maps one phone-change process step that carries a list of country calling codes, along with
 * the overridden id, expireAt and addToBackStack process fields.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.CountryCallingCode

data class ChangePhoneSetPhone(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("countryCallingCodes") val countryCallingCodes: List<CountryCallingCode>
) : ChangePhoneProcess()
