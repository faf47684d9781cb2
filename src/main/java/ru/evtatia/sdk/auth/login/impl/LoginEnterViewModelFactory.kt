package ru.evtatia.sdk.auth.login.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mvi.StoreFactory
import app.mvi.StoreViewModel
import app.mvi.stateOnly
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.auth.login.LoginRepository
import ru.evtatia.sdk.auth.login.commands.EnterIdentifierCommandExecutor

/**
 * Makes the enter-identifier store over [loginRepository]: it starts in Content, and its commands
 * run through [LoginEnterCommandProcessor].
 */
class LoginEnterViewModelFactory(private val loginRepository: LoginRepository) : ViewModelProvider.Factory {

    fun create(): StoreViewModel<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect> = StoreFactory.create(
        feature = FEATURE,
        initialState = stateOnly(LoginEnter.State.Content),
        businessLogic = LoginEnterBusinessLogic(),
        commandProcessor = LoginEnterCommandProcessor(EnterIdentifierCommandExecutor(loginRepository))::invoke
    )

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T

    companion object {
        const val FEATURE = "LoginEnter"
    }
}
