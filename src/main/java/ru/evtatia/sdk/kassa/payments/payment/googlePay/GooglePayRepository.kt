package ru.evtatia.sdk.kassa.payments.payment.googlePay

import android.content.Context
import android.content.pm.PackageManager

/** Google Pay can be offered only on a device with Google Play services. */
class GooglePayRepository(private val context: Context) {

    /**
     * Only checks that the package is installed, not its version or whether it works.
     */
    fun isReady(): Boolean = try {
        // Flags 0 ask for no extra info; a missing package throws NameNotFoundException.
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
