/*
 * Same shape as DisplayNameInfo, but for email: a nullable title plus a modifiable flag,
 * Gson-mapped and Parcelable via @Parcelize.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmailInfo(
    @SerializedName("title") val title: String?,
    @SerializedName("modifiable") val modifiable: Boolean
) : Parcelable
