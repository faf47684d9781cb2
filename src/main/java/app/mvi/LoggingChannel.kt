/*
 * Decorates a channel so send and offer log each element before forwarding it; every other member
 * delegates straight to the wrapped channel, unlogged.
 */
package app.mvi

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel

@ExperimentalCoroutinesApi
class LoggingChannel<E>(
        private val origin: Channel<E>,
        private val log: (E) -> Unit
) : Channel<E> by origin {
    override suspend fun send(element: E) {
        log(element);
        origin.send(element);
    }

    /**
     * Logging comes first, so an element is logged even when offer returns false.
     */
    override fun offer(element: E): Boolean {
        log(element);
        return origin.offer(element);
    }
}
