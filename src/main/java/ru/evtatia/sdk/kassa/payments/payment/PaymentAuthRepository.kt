package ru.evtatia.sdk.kassa.payments.payment

import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** The user's payment auth (the token a confirmed payment auth leaves in the storage). */
class PaymentAuthRepository(tokensStorage: TokensStorage)
