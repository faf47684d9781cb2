/*
 * Holders passed to the list logic's source bodies. Nearly all of them wrap the
 * PaymentOptionsListBusinessLogic that built the store; two differ.
 */
package ru.evtatia.sdk.kassa.payments.paymentOptionList

import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.PaymentOption

// What the logic's sources capture (the decompiled files beside this one read these fields).

internal class LoadingOptionsContext(val businessLogic: PaymentOptionsListBusinessLogic)

/**
 * Given to LoadingRepositorySuspendLambda only after loadConfig has returned.
 */
internal class LoadingFirstAction(val businessLogic: PaymentOptionsListBusinessLogic)

internal class LoadingFourthAction(val businessLogic: PaymentOptionsListBusinessLogic)

/**
 * Holds only the show function, not the logic; shown() fills it from the logic's showState.
 */
internal class OptionsListContext(val showState: suspend (PaymentOptionsListState) -> PaymentOptionsListAction)

internal class WaitingForAuthContext(val businessLogic: PaymentOptionsListBusinessLogic)

internal class WaitingForAuthSecondAction(val businessLogic: PaymentOptionsListBusinessLogic)

internal class WaitingForAuthThirdAction(val businessLogic: PaymentOptionsListBusinessLogic)

internal class WaitingForAuthFourthAction(val businessLogic: PaymentOptionsListBusinessLogic)

internal class ContentActionContext(val businessLogic: PaymentOptionsListBusinessLogic)

internal class ContentInitialContext(val businessLogic: PaymentOptionsListBusinessLogic)

internal class ContentFirstContext(val businessLogic: PaymentOptionsListBusinessLogic)

internal class ContentFifthAction(val businessLogic: PaymentOptionsListBusinessLogic)

/**
 * payload is the selected option as read when Close was handled, or null if none had been chosen
 * since the last load.
 */
internal class ContentNinthAction(val businessLogic: PaymentOptionsListBusinessLogic, val payload: PaymentOption?)

internal class ContentEleventhAction(val businessLogic: PaymentOptionsListBusinessLogic)

internal class UnbindingAlertContext(val businessLogic: PaymentOptionsListBusinessLogic)

/**
 * One instance is shared by both sources of the ConfirmUnbinding store.
 */
internal class UnbindingAlertThirdAction(val businessLogic: PaymentOptionsListBusinessLogic)
