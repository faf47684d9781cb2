package ru.evtatia.sdk.auth.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One of the user's accounts offered for choice (login, enrollment's suggestion, password
 * recovery). [title] is what the user recognises it by (a login, phone or e-mail);
 * [migrationRequired] marks a legacy account that has to be migrated before it can be used.
 */
@Parcelize
data class Account(
    @SerializedName("uid") val uid: String,
    @SerializedName("title") val title: String,
    @SerializedName("migrationRequired") val migrationRequired: Boolean = false
) : Parcelable
