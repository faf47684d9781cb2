/*
 * When invoked, reloads payment options for the configured amount alone and returns the use case's
 * result as is.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

internal class UnbindingAlertAmountSuspendLambda(
    val unbindingState: UnbindingAlertThirdAction,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return unbindingState.businessLogic.paymentOptionsUseCase.loadPaymentOptions(unbindingState.businessLogic.paymentParameters.amount)
    }
}
