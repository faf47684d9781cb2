package ru.evtatia.sdk.kassa.payments.contract

import ru.evtatia.sdk.auth.account.AccountRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentAuthRepository
import ru.evtatia.sdk.kassa.payments.payment.PaymentCore
import ru.evtatia.sdk.kassa.payments.payment.PaymentFlow
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** What the contract screen (the payment's summary before paying) is made of. */
class ContractRepository(
    paymentCore: PaymentCore,
    paymentAuthRepository: PaymentAuthRepository,
    accountRepository: AccountRepository,
    tokensStorage: TokensStorage,
    paymentFlow: PaymentFlow,
)
