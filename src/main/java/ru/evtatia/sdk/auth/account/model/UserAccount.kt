/*
 * Gathers a user's profile: identifier, email, phone, display name, password, avatar and language
 * info, linked services and optional social accounts. Gson deserializes it, and it passes through
 * a Parcel. Writing calls each nested object's writeToParcel in declared order, and the creator
 * reads back in exactly that order. Adding or reordering a field on only one side corrupts every
 * later read. Lists are written as a count followed by that many elements.
 */
package ru.evtatia.sdk.auth.account.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class UserAccount(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("email")
    val email: EmailInfo,
    @SerializedName("phone")
    val phone: PhoneInfo,
    @SerializedName("displayName")
    val displayName: DisplayNameInfo,
    @SerializedName("password")
    val password: PasswordInfo,
    @SerializedName("avatar")
    val avatar: AvatarInfo,
    @SerializedName("language")
    val language: LanguageInfo,
    @SerializedName("services")
    val services: List<Service>,
    @SerializedName("socialAccounts")
    val socialAccounts: List<SocialAccount>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        // Nested objects are written inline rather than through writeParcelable, so no class name
        // is stored. The creator must therefore call the matching creator directly, in the same
        // position.
        email.writeToParcel(dest, flags)
        phone.writeToParcel(dest, flags)
        displayName.writeToParcel(dest, flags)
        password.writeToParcel(dest, flags)
        avatar.writeToParcel(dest, flags)
        language.writeToParcel(dest, flags)
        dest.writeInt(services.size)
        services.forEach { it.writeToParcel(dest, flags) } // Write list of services
        // A flag of 0 marks a null list, which stays distinct from an empty list; an empty list
        // writes 1 and then a count of 0.
        if (socialAccounts == null) {
            dest.writeInt(0) // Indicate null value
        } else {
            dest.writeInt(1) // Indicate non-null value
            dest.writeInt(socialAccounts.size)
            socialAccounts.forEach { it.writeToParcel(dest, flags) } // Write list of social accounts
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAccount> = object : Parcelable.Creator<UserAccount> {
            // For example, two services and a null social list read back as uid, seven nested
            // records, 2, two Service records, then 0.
            override fun createFromParcel(parcel: Parcel): UserAccount {
                return UserAccount(
                    uid = parcel.readString()!!,
                    email = parcelableCreator<EmailInfo>().createFromParcel(parcel),
                    phone = PhoneInfo.CREATOR.createFromParcel(parcel),
                    displayName = parcelableCreator<DisplayNameInfo>().createFromParcel(parcel),
                    password = PasswordInfo.CREATOR.createFromParcel(parcel),
                    avatar = parcelableCreator<AvatarInfo>().createFromParcel(parcel),
                    language = LanguageInfo.CREATOR.createFromParcel(parcel),
                    services = List(parcel.readInt()) { Service.CREATOR.createFromParcel(parcel) },
                    socialAccounts = if (parcel.readInt() == 0) null else {
                        List(parcel.readInt()) { SocialAccount.CREATOR.createFromParcel(parcel) }
                    }
                )
            }

            override fun newArray(size: Int): Array<UserAccount?> = arrayOfNulls(size)
        }
    }
}
