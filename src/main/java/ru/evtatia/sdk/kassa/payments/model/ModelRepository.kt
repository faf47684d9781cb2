package ru.evtatia.sdk.kassa.payments.model

import android.content.Context
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.TestParameters

/** The payment's model the screens show: what is paid and with which settings. */
class ModelRepository(context: Context, paymentParameters: PaymentParameters, testParameters: TestParameters)
