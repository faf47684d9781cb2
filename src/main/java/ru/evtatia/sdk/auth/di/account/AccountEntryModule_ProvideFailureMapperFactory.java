/*
 * Supplies a ResourceMapper by delegating to AccountEntryModule.provideFailureMapper, using a
 * Context taken from the injected provider on each get call. The static create and
 * provideFailureMapper methods let component code build the factory or run the provision directly
 * without an instance.
 */
package ru.evtatia.sdk.auth.di.account;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.utils.ResourceMapper;

public final class AccountEntryModule_ProvideFailureMapperFactory implements Factory<ResourceMapper> {
    public final AccountEntryModule module;

    /**
     * This provider is not read in the constructor: get() asks it for a Context on every call, so
     * the factory holds no Context itself.
     */
    public final Provider<Context> contextProvider;

    public AccountEntryModule_ProvideFailureMapperFactory(AccountEntryModule module,
                                                                     Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AccountEntryModule_ProvideFailureMapperFactory create(
            AccountEntryModule module, Provider<Context> contextProvider) {
        return new AccountEntryModule_ProvideFailureMapperFactory(module, contextProvider);
    }

    public static ResourceMapper provideFailureMapper(AccountEntryModule module, Context context) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
        return Preconditions.checkNotNullFromProvides(module.provideFailureMapper(context));
    }

    @Override
    public ResourceMapper get() {
        return provideFailureMapper(module, contextProvider.get());
    }
}
