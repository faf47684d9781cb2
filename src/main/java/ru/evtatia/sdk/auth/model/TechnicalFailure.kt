/*
 * Represents a technical server failure with an optional retry delay in seconds, parceled with a
 * presence flag so a null delay survives the round trip.
 */
package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A technical error returned from the server
 *
 * @param retryAfter - recommended time in seconds after which to resend the request.
 */
data class TechnicalFailure(val retryAfter: Long? = null) : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val retryAfter = this.retryAfter
        // Flag 0 means null and 1 means a long follows; for example retryAfter = 30 writes 1 then
        // 30L, while null writes only 0.
        if (retryAfter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(retryAfter)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TechnicalFailure> {
        override fun createFromParcel(parcel: Parcel): TechnicalFailure {
            return TechnicalFailure(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }
            )
        }

        override fun newArray(size: Int): Array<TechnicalFailure?> {
            return arrayOfNulls(size)
        }
    }

}
