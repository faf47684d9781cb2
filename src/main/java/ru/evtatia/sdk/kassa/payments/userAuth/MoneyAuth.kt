package ru.evtatia.sdk.kassa.payments.userAuth

import androidx.lifecycle.ViewModel
import ru.evtatia.sdk.auth.transferData.TransferDataRepository

/** The wallet sign-in's side of the auth SDK: the user's data handed over from the auth center. */
class MoneyAuthRepository(transferDataRepository: TransferDataRepository)

/** The view model of the wallet sign-in screen ("MoneyAuth"). */
class MoneyAuthViewModel : ViewModel()
