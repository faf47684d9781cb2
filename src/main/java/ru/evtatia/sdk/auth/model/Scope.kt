/*
 * Holds a scope id and its titles, filled by Gson from the id and titles keys and parceled as the
 * id string followed by the titles string list.
 */
package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Scope(
    @SerializedName("id") val id: String,
    @SerializedName("titles") val titles: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeStringList(titles)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Scope> {
        /**
         * Reads follow write order, id first and then the list; the non-null assertions throw if
         * either was written as null.
         */
        override fun createFromParcel(parcel: Parcel): Scope {
            return Scope(parcel.readString()!!, parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<Scope?> {
            return arrayOfNulls(size)
        }
    }
}
