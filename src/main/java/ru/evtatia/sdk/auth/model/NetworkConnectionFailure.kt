package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when there are some problems with a network connection
 *
 * @param description - description of the error
 */
data class NetworkConnectionFailure(val description: String? = null) : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so an absent description survives the round trip and
        // readString returns null again.
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NetworkConnectionFailure> {
        override fun createFromParcel(parcel: Parcel): NetworkConnectionFailure {
            // Reads the single string written by writeToParcel; field order must stay in step with
            // it.
            return NetworkConnectionFailure(parcel.readString())
        }

        override fun newArray(size: Int): Array<NetworkConnectionFailure?> {
            return arrayOfNulls(size)
        }
    }

}
