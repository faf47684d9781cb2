/*
 * Sealed set of input kinds: an empty source, a suspending lambda with no result, and suspending
 * sources that either call a function for a value or hold a value and channel.
 */
package app.mvi

/**
 * Input sources consumed by a [Store2].
 */
sealed class Source<out T> {
    class EmptySource protected constructor() : Source<Nothing>() {
        var value: Any? = null
            private set
    }

    class LambdaSource(val func: suspend () -> Unit) : Source<Nothing>()

    sealed class SuspendSource<out T> : Source<T>() {
        class FunctionSource<out T>(val func: suspend () -> T) : SuspendSource<T>()

        class DeferredSource<out T> protected constructor() : SuspendSource<T>() {
            var value: Any? = null
                private set
            /**
             * UnsafeVariance lets the covariant T appear in this mutable channel type.
             */
            var channel: kotlinx.coroutines.channels.Channel<@UnsafeVariance T>? = null
                private set
        }
    }
}
