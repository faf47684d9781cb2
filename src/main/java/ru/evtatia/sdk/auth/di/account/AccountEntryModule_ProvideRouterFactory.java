package ru.evtatia.sdk.auth.di.account;

import e.b.c_2;
import e.b.f_2;

import ru.evtatia.sdk.auth.router.Router;

/**
 * Supplies the Router from AccountEntryModule. It takes no other inputs.
 */
public final class AccountEntryModule_ProvideRouterFactory implements c_2<Router> {
    public final AccountEntryModule module;

    public AccountEntryModule_ProvideRouterFactory(AccountEntryModule module) {
        this.module = module;
    }

    public static AccountEntryModule_ProvideRouterFactory create(AccountEntryModule module) {
        return new AccountEntryModule_ProvideRouterFactory(module);
    }

    public static Router provideRouter(AccountEntryModule module) {
        return f_2.d(module.provideRouter());
    }

    @Override
    public Router get() {
        // Delegates on every call and caches nothing here.
        return provideRouter(module);
    }
}
