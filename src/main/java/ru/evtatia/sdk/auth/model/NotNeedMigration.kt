package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when a client application starts migrating the user profile without the need for migration.
 */
object NotNeedMigration : ProcessError() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The object carries no state; this marker int is written only so the creator has
        // something to consume.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    @JvmField
    val CREATOR: Parcelable.Creator<NotNeedMigration> = object : Parcelable.Creator<NotNeedMigration> {
        override fun createFromParcel(parcel: Parcel): NotNeedMigration {
            // The value is discarded: the singleton is returned so identity checks against
            // NotNeedMigration keep working after unparcelling.
            parcel.readInt()
            return NotNeedMigration
        }

        override fun newArray(size: Int): Array<NotNeedMigration?> {
            return arrayOfNulls(size)
        }
    }

}
