/*
 * Keeps one flag, whether the OpenSbol dialog should be skipped, in private SharedPreferences
 * named after this class's full name. Instances come only from getOpenSbolPrefs, which uses the
 * application context. Reads default to false, so after reset the flag reads as false.
 */
package ru.evtatia.sdk.auth.openSbol.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

internal class OpenSbolPrefsImpl private constructor(
    private val preferences: SharedPreferences
) : OpenSbolPrefs {

    /**
     * Save [shouldSkip] to SharedPreferences.
     */
    override var shouldSkipDialog: Boolean
        get() = preferences.getBoolean(SHOULD_SKIP_SBER_DIALOG, false)
        set(shouldSkip) = preferences.edit {
            // edit applies asynchronously by default, so getters see the new value at once, but it
            // reaches disk later.
            putBoolean(SHOULD_SKIP_SBER_DIALOG, shouldSkip)
        }

    override fun reset() {
        preferences.edit {
            remove(SHOULD_SKIP_SBER_DIALOG)
        }
    }

    companion object {
        private val TAG = OpenSbolPrefsImpl::class.java.name
        private const val SHOULD_SKIP_SBER_DIALOG = "shouldSkipSberDialog"

        /**
         * Get an configured instance of [OpenSbolPrefs].
         */
        @JvmStatic
        fun getOpenSbolPrefs(context: Context): OpenSbolPrefs = OpenSbolPrefsImpl(
            context.applicationContext.getSharedPreferences(
                TAG,
                Context.MODE_PRIVATE
            )
        )
    }
}
