package ru.evtatia.sdk.signInApi.model

import kotlinx.serialization.Serializable

/**
 * What the user is asked to confirm: the sign-in waiting on another device.
 *
 * @property deviceName the device (e.g. a browser) that showed the QR code.
 */
@Serializable
data class SigninQrCheckResponse(
    val deviceName: String
)
