package ru.evtatia.sdk.auth.di.account

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import ru.evtatia.sdk.auth.di.ActivityFragmentFactory
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.router.RouterImpl
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * What the account entry screen's fragments share: the router between them, the step-to-screen
 * mapper, the failure texts, and the factory that makes the fragments from their providers.
 */
@Module
class AccountEntryModule {

    /**
     * Unscoped: each injection point gets its own mapper.
     */
    @Provides
    fun provideFailureMapper(context: Context): ResourceMapper = ResourceMapper(context)

    @Provides
    fun provideProcessMapper(): ProcessMapper = ProcessMapper()

    /**
     * No scope here, so each request for Router makes a new RouterImpl.
     */
    @Provides
    fun provideRouter(): Router = RouterImpl()

    @Provides
    fun providesAuthEntryActivityFragmentFactory(fragmentProviders: Map<Class<*>, @JvmSuppressWildcards Provider<Fragment>>): ActivityFragmentFactory =
        ActivityFragmentFactory(fragmentProviders)
}
