package ru.evtatia.sdk.kassa.payments.metrics

import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthTokenRepository

/** Counts the user's payments, signed in or not, with or without a payment auth. */
class MetricsCounter(currentUserRepository: CurrentUserRepository, paymentAuthRepository: PaymentAuthRepository)

/** Times the SDK's screens. */
class MetricsTimer

/** Puts the counters and timers beside the reported actions. */
class MetricsAggregator(actionReporter: ActionReporter, metricsCounter: MetricsCounter, metricsTimer: MetricsTimer)

/** The metrics of the user's auth (whether the payment auth token was kept). */
class UserAuthMetrics(paymentAuthTokenRepository: PaymentAuthTokenRepository)
