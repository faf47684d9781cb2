package ru.evtatia.sdk.kassa.payments.paymentOptionList

import mvi.core.arch.logic.state.StateHolder

/**
 * Calls showState on the context itself, not on its businessLogic.
 */
internal suspend fun OptionsListSuccessContinuation(owner: OptionsListContext, input: StateHolder) =
    owner.showState(input.state)
