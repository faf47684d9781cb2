package ru.evtatia.sdk.kassa.payments.contract

import android.content.Context
import androidx.lifecycle.ViewModel
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.evtatia.sdk.kassa.payments.config.ConfigRepository
import ru.evtatia.sdk.kassa.payments.logout.LogoutUseCase
import ru.evtatia.sdk.kassa.payments.metrics.ActionReporter
import ru.evtatia.sdk.kassa.payments.metrics.MetricsAggregator
import ru.evtatia.sdk.kassa.payments.metrics.MetricsCounter
import ru.evtatia.sdk.kassa.payments.model.ModelRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository
import ru.evtatia.sdk.kassa.payments.paymentOptionList.OptionListCore
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** The view model of the contract screen ("CONTRACT"), holding what the screen works with. */
class ContractViewModel(
    val context: Context,
    val contractRepository: ContractRepository,
    val paymentParameters: PaymentParameters,
    val testParameters: TestParameters,
    val logoutUseCase: LogoutUseCase,
    val actionReporter: ActionReporter,
    val metricsAggregator: MetricsAggregator,
    val metricsCounter: MetricsCounter,
    val modelRepository: ModelRepository,
    val paymentCore: PaymentCore,
    val tokensStorage: TokensStorage,
    val paymentAuthTokenRepository: PaymentAuthTokenRepository,
    val optionListCore: OptionListCore,
    val configRepository: ConfigRepository,
) : ViewModel()
