/*
 * Dagger module that builds the email, password, phone and social-account repositories, each from
 * its API and a plain String token. The token is injected as an unqualified String, so whatever
 * String binding the graph holds becomes the token for all four.
 */
package ru.evtatia.sdk.auth.di

import dagger.Module
import dagger.Provides
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeApi
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeRepository
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeRepositoryImpl
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeApi
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeRepository
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeRepositoryImpl
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeApi
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepository
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepositoryImpl
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountApi
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepositoryImpl

/**
 * The repositories of the account's change processes, each over its API with the signed-in
 * user's access token (the generated `ProfileApiModule_*Factory` classes call these).
 */
@Module
class ProfileApiModule {

    /**
     * The token is handed to the email repository unchanged.
     */
    @Provides
    fun changeEmailRepository(api: EmailChangeApi, token: String): EmailChangeRepository = EmailChangeRepositoryImpl(api, token)

    /**
     * The token is handed to the password repository unchanged.
     */
    @Provides
    fun changePasswordRepository(api: PasswordChangeApi, token: String): PasswordChangeRepository = PasswordChangeRepositoryImpl(api, token)

    /**
     * The token is handed to the phone repository unchanged.
     */
    @Provides
    fun changePhoneRepository(api: PhoneChangeApi, token: String): PhoneChangeRepository = PhoneChangeRepositoryImpl(api, token)

    /**
     * SocialAccountRepositoryImpl adds the Bearer prefix itself, so the bound String must be the
     * bare token.
     */
    @Provides
    fun socialAccountRepositoryImpl(api: SocialAccountApi, token: String): SocialAccountRepository = SocialAccountRepositoryImpl(api, token)
}
