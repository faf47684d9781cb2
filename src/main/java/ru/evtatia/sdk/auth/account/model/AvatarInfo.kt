/*
 * Parcelable holder of an avatar url, which is null when no avatar exists.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AvatarInfo(
    @SerializedName("url")
    val url: String?
) : Parcelable
