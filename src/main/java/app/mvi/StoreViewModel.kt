package app.mvi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

class StoreViewModel<STATE, ACTION, EFFECT>(
    val states: LiveData<STATE>,
    val effects: ReceiveChannel<EFFECT>,
    val exceptions: ReceiveChannel<Throwable>,
    private val actions: SendChannel<ACTION>
) : ViewModel() {

    /**
     * Does not suspend; the result of offer is ignored, so an action the channel refuses is
     * dropped.
     */
    fun handleAction(action: ACTION) {
        actions.offer(action)
    }

    /**
     * States are shown while owner is at least started, as LiveData does. Effects and exceptions
     * are taken off their channels only while owner is started, so a stopped screen takes none;
     * what it has not taken stays in the channel for the next owner.
     */
    fun observe(
        owner: LifecycleOwner,
        showState: (STATE) -> Unit,
        showEffect: (EFFECT) -> Unit,
        showException: (Throwable) -> Unit
    ) {
        states.observe(owner) { showState(it) }
        owner.lifecycleScope.launchWhenStarted {
            for (effect in effects) {
                showEffect(effect)
            }
        }
        owner.lifecycleScope.launchWhenStarted {
            for (exception in exceptions) {
                showException(exception)
            }
        }
    }
}
