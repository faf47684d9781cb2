/*
 * A state callback that logs each value, then passes it to the wrapped callback.
 */
package app.mvi

class LoggingStateSink<T>(
        private val origin: (T) -> Unit,
        private val log: (T) -> Unit
) : (T) -> Unit {

    fun emit(value: T) {
        log(value);
        origin(value);
    }

    override fun invoke(p1: T) {
        emit(p1);
    }

}
