/*
 * Carries only whether the account password can be changed; Gson fills it from JSON, and it is
 * parcelled as a single int.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PasswordInfo(
    @SerializedName("modifiable")
    val modifiable: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0, and the creator treats any nonzero int as true.
        dest.writeInt(if (modifiable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PasswordInfo> = object : Parcelable.Creator<PasswordInfo> {
            override fun createFromParcel(parcel: Parcel): PasswordInfo {
                return PasswordInfo(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PasswordInfo?> = arrayOfNulls(size)
        }
    }
}
