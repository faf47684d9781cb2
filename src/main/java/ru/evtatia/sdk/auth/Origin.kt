package ru.evtatia.sdk.auth

import com.google.gson.annotations.SerializedName

/**
 * Where the user started the process, sent as "origin" by the init requests.
 */
enum class Origin {
    /**
     * The host application's own sign-in entry.
     */
    @SerializedName("Application")
    APPLICATION
}
