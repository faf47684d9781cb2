/*
 * A stateless singleton failure made parcelable, where the parcel carries only a one-int marker.
 */
package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

object UpdateRequireFailure : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<UpdateRequireFailure> = object : Parcelable.Creator<UpdateRequireFailure> {
        // Consumes the marker so the parcel position stays aligned, then returns the same single
        // instance.
        override fun createFromParcel(parcel: Parcel) = UpdateRequireFailure.also {
            parcel.readInt()
        }

        override fun newArray(size: Int): Array<UpdateRequireFailure?> = arrayOfNulls(size)
    }
}
