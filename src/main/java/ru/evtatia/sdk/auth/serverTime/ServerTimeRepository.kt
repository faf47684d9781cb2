package ru.evtatia.sdk.auth.serverTime

import java.util.Date
import org.threeten.bp.OffsetDateTime

/**
 * The auth server's clock, which process expiry (`expireAt`) is measured by.
 */
interface ServerTimeRepository {

    /**
     * Compare expireAt with this time rather than the device clock, which may be off.
     */
    fun getCurrentDateTime(): OffsetDateTime

    /**
     * Records the server's time at the moment one of its replies arrived (its "Date" header); null
     * is ignored.
     */
    fun onServerDate(serverDate: Date?)
}
