/*
 * Holds three suspend functions: state to action, effect handler, and action source.
 */
package app.mvi

@Suppress("UNUSED_PARAMETER")
class ViewBindings<STATE, ACTION, EFFECT>(
        val showState: suspend (STATE) -> ACTION,
        val showEffect: suspend (EFFECT) -> Nothing,
        val source: suspend () -> ACTION
)
