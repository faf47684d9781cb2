package ru.evtatia.sdk.kassa.payments.contract

import androidx.lifecycle.ViewModel

/** The view model of the contract screen ("CONTRACT"). */
class ContractViewModel : ViewModel()
