/*
 * Records a linked social login as an optional title and the OAuth provider. Gson takes it from
 * JSON, and it is parcelled as two strings, title first.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class SocialAccount(
    @SerializedName("title")
    val title: String?,     // Nullable field
    @SerializedName("service")
    val service: OauthServiceProvider
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title) // Writing nullable string
        // Writes the provider by its constant name. The creator reads it back with valueOf, which
        // throws on a name OauthServiceProvider does not define, and !! throws if the string is
        // null.
        dest.writeString(service.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialAccount> = object : Parcelable.Creator<SocialAccount> {
            override fun createFromParcel(parcel: Parcel): SocialAccount {
                return SocialAccount(
                    parcel.readString(), // Reading nullable string
                    OauthServiceProvider.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<SocialAccount?> = arrayOfNulls(size)
        }
    }
}
