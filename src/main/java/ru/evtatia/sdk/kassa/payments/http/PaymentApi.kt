package ru.evtatia.sdk.kassa.payments.http

import android.content.Context
import android.os.Build

/**
 * Who is calling, for the payment server's auth and tokenize calls: the shop app (package and
 * version) on which device, sent as the "X-Client-App" header.
 */
class PaymentApi(context: Context) {

    /**
     * For example "com.example.shop/1.2.0; Maker Model; Android 14". A null versionName prints as
     * "null".
     */
    val clientApp: String = context.packageManager.getPackageInfo(context.packageName, 0).let {
        "${context.packageName}/${it.versionName}; ${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}"
    }
}
