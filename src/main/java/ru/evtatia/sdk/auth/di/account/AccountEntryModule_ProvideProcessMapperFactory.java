/*
 * Supplies the ProcessMapper from AccountEntryModule.provideProcessMapper. The binding has no
 * dependencies, so only the module is held, and each get call asks the module again instead of
 * caching a result.
 */
package ru.evtatia.sdk.auth.di.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evtatia.sdk.auth.router.ProcessMapper;

public final class AccountEntryModule_ProvideProcessMapperFactory implements Factory<ProcessMapper> {
    public final AccountEntryModule module;

    public AccountEntryModule_ProvideProcessMapperFactory(AccountEntryModule module) {
        this.module = module;
    }

    public static AccountEntryModule_ProvideProcessMapperFactory create(AccountEntryModule module) {
        return new AccountEntryModule_ProvideProcessMapperFactory(module);
    }

    public static ProcessMapper provideProcessMapper(AccountEntryModule module) {
        // A null from the module makes checkNotNullFromProvides throw here instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(module.provideProcessMapper());
    }

    @Override
    public ProcessMapper get() {
        return provideProcessMapper(module);
    }
}
