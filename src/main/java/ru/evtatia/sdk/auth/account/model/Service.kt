/*
 * Describes a service linked to the account by type, title and logo address. Gson fills it from
 * JSON, and it is parcelled as three strings in field order.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Service(
    @SerializedName("type")
    val type: ServiceType,
    @SerializedName("title")
    val title: String,
    @SerializedName("logoUrl")
    val logoUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stores the enum constant name, such as WALLET, not its JSON value, so that the creator's
        // valueOf can rebuild it.
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(logoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Service> = object : Parcelable.Creator<Service> {
            // Each !! throws if the matching string was read back as null, so all three fields
            // must be non-null when written.
            override fun createFromParcel(parcel: Parcel): Service {
                return Service(
                    ServiceType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Service?> = arrayOfNulls(size)
        }
    }
}
