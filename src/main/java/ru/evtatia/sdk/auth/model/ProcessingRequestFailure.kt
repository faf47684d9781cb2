package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when a confirmation request is being processed
 *
 * @param retryAfter - recommended time in seconds after which to resend the request.
 */
data class ProcessingRequestFailure(val retryAfter: Long) : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A primitive long cannot be null, so no presence flag is needed, unlike TechnicalFailure.
        parcel.writeLong(retryAfter)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProcessingRequestFailure> {
        override fun createFromParcel(parcel: Parcel): ProcessingRequestFailure {
            // Must read exactly one long, matching writeToParcel, or later fields in the same
            // parcel shift.
            return ProcessingRequestFailure(parcel.readLong())
        }

        override fun newArray(size: Int): Array<ProcessingRequestFailure?> {
            return arrayOfNulls(size)
        }
    }

}
