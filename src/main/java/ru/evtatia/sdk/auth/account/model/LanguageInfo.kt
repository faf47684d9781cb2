/*
 * Holds an account language and whether the user may change it. Gson fills it from JSON through
 * the serialized names, and it moves between Android components as a Parcelable. The writer and
 * the creator must agree on the order: a presence flag, the enum name only when present, then the
 * modifiable flag.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LanguageInfo(
    @SerializedName("value")
    val value: Language?, // Nullable
    @SerializedName("modifiable")
    val modifiable: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (value == null) {
            dest.writeInt(0) // Indicate null value
        } else {
            dest.writeInt(1) // Indicate non-null value
            dest.writeString(value.name)
        }
        dest.writeInt(if (modifiable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LanguageInfo> = object : Parcelable.Creator<LanguageInfo> {
            // Reads the presence flag before the name; valueOf throws if the stored name is not a
            // Language constant.
            override fun createFromParcel(parcel: Parcel): LanguageInfo {
                return LanguageInfo(
                    value = if (parcel.readInt() == 0) null else Language.valueOf(parcel.readString()!!), // Read nullable value
                    modifiable = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LanguageInfo?> = arrayOfNulls(size)
        }
    }
}
