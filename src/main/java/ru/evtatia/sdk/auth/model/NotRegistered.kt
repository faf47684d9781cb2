package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when the user profile does not exist at the user defined scopes.
 */
object NotRegistered : ProcessError() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A placeholder int with no meaning; createFromParcel reads and ignores it.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<NotRegistered> = object : Parcelable.Creator<NotRegistered> {
        override fun createFromParcel(parcel: Parcel): NotRegistered {
            // Returning the object itself rather than a new instance keeps equality by reference
            // intact.
            parcel.readInt()
            return NotRegistered
        }

        override fun newArray(size: Int): Array<NotRegistered?> {
            return arrayOfNulls(size)
        }
    }

}
