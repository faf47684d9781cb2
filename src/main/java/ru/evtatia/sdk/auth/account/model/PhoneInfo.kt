/*
 * Pairs a nullable phone title with a modifiable flag, built by Gson from JSON and written to a
 * Parcel as a string, then an int.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneInfo(
    @SerializedName("title")
    val title: String?,
    @SerializedName("modifiable")
    val modifiable: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null and readString returns it as null, so unlike LanguageInfo no
        // separate presence flag is written.
        dest.writeString(title)
        dest.writeInt(if (modifiable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneInfo> = object : Parcelable.Creator<PhoneInfo> {
            override fun createFromParcel(parcel: Parcel): PhoneInfo {
                return PhoneInfo(parcel.readString(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PhoneInfo?> = arrayOfNulls(size)
        }
    }
}
