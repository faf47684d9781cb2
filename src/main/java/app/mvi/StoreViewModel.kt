package app.mvi

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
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
    fun sendAction(action: ACTION) {
        actions.offer(action)
    }
}
