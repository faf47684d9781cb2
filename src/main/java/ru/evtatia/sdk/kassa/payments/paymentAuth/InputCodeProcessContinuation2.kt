/*
 * Turns the InputCodeProcess state's data type and details into a ProcessData effect.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

internal suspend fun InputCodeProcessContinuation2(owner: InputCodeProcessContext) {
    val showEffect = owner.businessLogic.showEffect
    // The cast throws ClassCastException if the state is another variant.
    with(owner.state as PaymentAuthState.InputCodeProcess) {
        showEffect(PaymentAuthEffect.ProcessData(data.type, data.details))
    }
}
