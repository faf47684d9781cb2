package ru.evtatia.sdk.auth.di

import dagger.Module

/**
 * The repositories of the account's change processes, each over its API with the signed-in
 * user's access token (the generated `ProfileApiModule_*Factory` classes call these).
 */
@Module
class ProfileApiModule
