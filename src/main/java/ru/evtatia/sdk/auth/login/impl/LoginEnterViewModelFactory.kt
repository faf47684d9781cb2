/*
 * Builds the view model for the login enter-identifier screen. It wires a fresh business logic and
 * a command processor, whose executor calls the given repository, into one store.
 */
package ru.evtatia.sdk.auth.login.impl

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
class LoginEnterViewModelFactory(private val loginRepository: LoginRepository) {

    /**
     * Each call makes a new store; the processor wraps one EnterIdentifierCommandExecutor over the
     * shared repository and is passed as a function reference.
     */
    fun create(): StoreViewModel<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect> = StoreFactory.create(
        feature = FEATURE,
        initialState = stateOnly(LoginEnter.State.Content),
        businessLogic = LoginEnterBusinessLogic(),
        commandProcessor = LoginEnterCommandProcessor(EnterIdentifierCommandExecutor(loginRepository))::invoke
    )

    companion object {
        // Feature name handed to StoreFactory to label this store.
        const val FEATURE = "LoginEnter"
    }
}
