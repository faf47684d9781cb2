package ru.evtatia.sdk.kassa.payments.paymentAuth

// What the bodies beside this file read: the business logic (as deps or businessLogic), the state
// a branch started from and the data its server call takes.

internal class LoadingStateHolder(val deps: PaymentAuthBusinessLogic)
/**
 * data is the state cast to PaymentAmountData in the AuthRequired branch.
 */
internal class LoadingAmountContext(val deps: PaymentAuthBusinessLogic, val data: PaymentAuthData)
/**
 * state is the new Loading state.
 */
internal class LoadingAuthContext(val businessLogic: PaymentAuthBusinessLogic, val state: PaymentAuthState)
internal class LoadingCallbackContext(val deps: PaymentAuthBusinessLogic)
internal class LoadingCallbackHolder(val deps: PaymentAuthBusinessLogic)
internal class LoadingContext(val deps: PaymentAuthBusinessLogic)
/**
 * state is the new StartError after StartFailed, or the StartError being left on Retry.
 */
internal class StartErrorContext(val businessLogic: PaymentAuthBusinessLogic, val state: PaymentAuthState)
/**
 * Shared by both InputCodeProcess sources.
 */
internal class InputCodeProcessContext(val businessLogic: PaymentAuthBusinessLogic, val state: PaymentAuthState)
internal class ProcessCallbackContext(val deps: PaymentAuthBusinessLogic)
internal class ProcessContext(val deps: PaymentAuthBusinessLogic)
/**
 * data is the InputCode state Resend makes.
 */
internal class InputCodeContextHolder(val deps: PaymentAuthBusinessLogic, val data: PaymentAuthData)
/**
 * data is the code with the state's flag.
 */
internal class InputCodeContext(val deps: PaymentAuthBusinessLogic, val data: PaymentAuthData)
internal class InputCodeCompletedContext(val businessLogic: PaymentAuthBusinessLogic)
internal class ProcessErrorContext(val deps: PaymentAuthBusinessLogic)
internal class VerifyExceededContext(val deps: PaymentAuthBusinessLogic)
