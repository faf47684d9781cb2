/*
 * Defines a singleton failure that goes through a Parcel by writing one placeholder int and
 * handing back the same instance on read.
 */
package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Failure during drawing SberId view
 */
object SberIdFailure : Failure(), Parcelable {

    /**
     * The int carries no data; createFromParcel reads it back so the read matches the write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<SberIdFailure> = object : Parcelable.Creator<SberIdFailure> {
        // Returning the object itself keeps identity, so comparisons with SberIdFailure still hold
        // after unparceling.
        override fun createFromParcel(parcel: Parcel): SberIdFailure {
            parcel.readInt()
            return SberIdFailure
        }

        override fun newArray(size: Int): Array<SberIdFailure?> {
            return arrayOfNulls(size)
        }
    }

}
