package ru.evtatia.sdk.kassa.payments.paymentAuth

import mvi.core.arch.logic.state.StateHolder

/**
 * Forwards the holder's state unchanged to the screen; no transformation happens here.
 */
internal suspend fun StartErrorFirstContinuation(owner: StartErrorContext, input: StateHolder) =
    owner.businessLogic.showState(input.state)
