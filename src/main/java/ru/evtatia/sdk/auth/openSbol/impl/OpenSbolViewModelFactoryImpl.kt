/*
 * Builds the OpenSbol view model through StoreFactory, starting from State.Empty with
 * OpenSbolBusinessLogic, the throwing command processor and the feature name OpenSbol. modelClass
 * is ignored, and the store is cast unchecked to T.
 */
package ru.evtatia.sdk.auth.openSbol.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.openSbol.OpenSbol.State
import app.mvi.StoreFactory
import app.mvi.stateOnly

class OpenSbolViewModelFactoryImpl : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = StoreFactory.create(
        initialState = stateOnly(State.Empty),
        businessLogic = OpenSbolBusinessLogic(),
        commandProcessor = OpenSbolCommandProcessor()::invoke,
        feature = FEATURE,
    ) as T

    companion object {
        const val FEATURE = "OpenSbol"
    }
}
