/*
 * Supplies the Router from AccountEntryModule.provideRouter, holding only the module. get
 * delegates to the static provideRouter on every call, so no instance is cached here.
 */
package ru.evtatia.sdk.auth.di.account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evtatia.sdk.auth.router.Router;

public final class AccountEntryModule_ProvideRouterFactory implements Factory<Router> {
    public final AccountEntryModule module;

    public AccountEntryModule_ProvideRouterFactory(AccountEntryModule module) {
        this.module = module;
    }

    public static AccountEntryModule_ProvideRouterFactory create(AccountEntryModule module) {
        return new AccountEntryModule_ProvideRouterFactory(module);
    }

    public static Router provideRouter(AccountEntryModule module) {
        // A null Router from the module throws here rather than reaching the injection site.
        return Preconditions.checkNotNullFromProvides(module.provideRouter());
    }

    @Override
    public Router get() {
        return provideRouter(module);
    }
}
