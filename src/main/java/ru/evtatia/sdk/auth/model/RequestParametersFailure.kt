package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when there are some invalid or absent request parameters
 *
 * @param rawErrorBody - the plain error body returned from the server
 */
data class RequestParametersFailure(val rawErrorBody: String? = null) : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null body is written as a null string and read back as null, keeping the default
        // intact.
        parcel.writeString(rawErrorBody)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequestParametersFailure> {
        override fun createFromParcel(parcel: Parcel): RequestParametersFailure {
            // Order and type must match writeToParcel: one nullable string.
            return RequestParametersFailure(parcel.readString())
        }

        override fun newArray(size: Int): Array<RequestParametersFailure?> {
            return arrayOfNulls(size)
        }
    }

}
