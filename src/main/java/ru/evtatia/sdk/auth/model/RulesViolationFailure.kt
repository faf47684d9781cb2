package ru.evtatia.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The failure returned when the user doesn't meet the requirements of business rules
 *
 * @param rule - a business rules which is violated
 */
data class RulesViolationFailure(val rule: RuleViolationType) : Failure(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by constant name, so renaming a constant breaks unparcelling of data written
        // earlier.
        parcel.writeString(rule.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RulesViolationFailure> {
        override fun createFromParcel(parcel: Parcel): RulesViolationFailure {
            // valueOf throws on an unknown name, and the non-null assertion throws if the string
            // is missing.
            return RulesViolationFailure(RuleViolationType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<RulesViolationFailure?> {
            return arrayOfNulls(size)
        }
    }

}
