package ru.evtatia.sdk.auth.serverTime

import java.util.Date
import org.threeten.bp.Clock
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime

/**
 * The device clock corrected by the offset to the server's clock, learnt from the "Date" header of
 * the server's replies ([onServerDate]); with no reply seen yet, the device clock.
 */
class ServerTimeRepositoryImpl : ServerTimeRepository {

    /**
     * The system zone, so results carry the device's current offset.
     */
    private val clock: Clock = Clock.systemDefaultZone()

    /**
     * Written on whatever thread a reply arrives on and read from any thread. Each reply replaces
     * the previous offset, so the last one wins.
     */
    @Volatile
    private var offset: Duration = Duration.ZERO

    override fun getCurrentDateTime(): OffsetDateTime = OffsetDateTime.now(clock).plus(offset)

    override fun onServerDate(serverDate: Date?) {
        if (serverDate != null) {
            // Server minus device. For example, device 12:00:00 and a header of 12:00:30 give +30
            // s. Because the header has whole seconds and the reply takes time to arrive, the
            // offset can be off by the transit time plus up to a second.
            offset = Duration.between(clock.instant(), DateTimeUtils.toInstant(serverDate))
        }
    }
}
