package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The data class of the authorization alternative.
 *
 * @param id identify of the authorization alternative.
 * @param title text describing the authorization alternative.
 */
data class Suggestion(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id then title; createFromParcel reads them in this same order.
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Suggestion> {
        override fun createFromParcel(parcel: Parcel): Suggestion {
            // Null strings throw here, matching the non-null constructor parameters.
            return Suggestion(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Suggestion?> {
            return arrayOfNulls(size)
        }
    }
}
