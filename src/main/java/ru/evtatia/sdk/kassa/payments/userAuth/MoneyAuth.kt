package ru.evtatia.sdk.kassa.payments.userAuth

import androidx.lifecycle.ViewModel
import ru.evtatia.sdk.auth.transferData.TransferDataRepository
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.paymentOptionList.PaymentOptionsListUseCase
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage
import ru.evtatia.sdk.kassa.payments.tmx.TmxProfiler

/** The wallet sign-in's side of the auth SDK: the user's data handed over from the auth center. */
class MoneyAuthRepository(transferDataRepository: TransferDataRepository)

/** The view model of the wallet sign-in screen ("MoneyAuth"), holding what the sign-in works with. */
class MoneyAuthViewModel(
    val actionReporter: ActionReporter,
    val paymentParameters: PaymentParameters,
    val tmxProfiler: TmxProfiler,
    val currentUserRepository: CurrentUserRepository,
    val tokensStorage: TokensStorage,
    val paymentOptionsListUseCase: PaymentOptionsListUseCase,
    val moneyAuthRepository: MoneyAuthRepository,
    val paymentCore: PaymentCore,
) : ViewModel()
