/*
 * Standalone model outside the sealed hierarchies, pairing a nullable tmxSessionId that may be
 * null or absent with the ChangeEmailProcess under "process".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

data class EmailSuccessResponse(@SerializedName("tmxSessionId") val tmxSessionId: String?,
                                    @SerializedName("process") val process: ChangeEmailProcess)
