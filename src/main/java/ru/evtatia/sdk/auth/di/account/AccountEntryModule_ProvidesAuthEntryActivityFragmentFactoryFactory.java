package ru.evtatia.sdk.auth.di.account;

import androidx.fragment.app.Fragment;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import java.util.Map;

import ru.evtatia.sdk.auth.di.ActivityFragmentFactory;

public final class AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory implements c_2<ActivityFragmentFactory> {
    public final AccountEntryModule module;

    /**
     * The map is keyed by class, with one provider per fragment. Its values stay unresolved, so no
     * fragment is built until it is looked up.
     */
    public final a_2<Map<Class<?>, a_2<Fragment>>> fragmentFactoryProviders;

    public AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(
            AccountEntryModule module,
            a_2<Map<Class<?>, a_2<Fragment>>> fragmentFactoryProviders) {
        this.module = module;
        this.fragmentFactoryProviders = fragmentFactoryProviders;
    }

    public static AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory create(
            AccountEntryModule module,
            a_2<Map<Class<?>, a_2<Fragment>>> fragmentFactoryProviders) {
        return new AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(module, fragmentFactoryProviders);
    }

    /**
     * Static form for callers that already hold the resolved map.
     */
    public static ActivityFragmentFactory providesAuthEntryActivityFragmentFactory(
            AccountEntryModule module, Map<Class<?>, a_2<Fragment>> fragmentFactoryProviders) {
        return f_2.d(module.providesAuthEntryActivityFragmentFactory(fragmentFactoryProviders));
    }

    @Override
    public ActivityFragmentFactory get() {
        // The fragment map is read from its provider at call time, so the factory gets whatever
        // map the provider holds then.
        return providesAuthEntryActivityFragmentFactory(module, fragmentFactoryProviders.get());
    }
}
