package ru.evtatia.sdk.kassa.payments.contract

/** What the contract screen (the payment's summary before paying) is made of. */
class ContractRepository
