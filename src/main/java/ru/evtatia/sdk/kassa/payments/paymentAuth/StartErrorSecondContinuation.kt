/*
 * Passes the state's flag and amount to amountLoader.load and returns its result.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthData.PaymentAmountData

internal suspend fun StartErrorSecondContinuation(owner: StartErrorContext) =
    with(owner.businessLogic) {
        amountLoader.load(
            (owner.state as PaymentAmountData).flag,
            (owner.state as PaymentAmountData).amount
        )
    }
