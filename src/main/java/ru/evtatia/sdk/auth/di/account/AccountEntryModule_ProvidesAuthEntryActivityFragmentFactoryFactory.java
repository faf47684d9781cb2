/*
 * Supplies an ActivityFragmentFactory that AccountEntryModule builds from a map keyed by Class
 * whose values are Fragment providers. The map comes from its own provider, is fetched on each get
 * call and is passed whole to the module. Static create and
 * providesAuthEntryActivityFragmentFactory let component code construct the factory or invoke the
 * provision directly.
 */
package ru.evtatia.sdk.auth.di.account;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;

import ru.evtatia.sdk.auth.di.ActivityFragmentFactory;

public final class AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory implements Factory<ActivityFragmentFactory> {
    public final AccountEntryModule module;

    /**
     * The map values are Providers, so obtaining the map creates no Fragment; a Fragment exists
     * only once one of those providers is called.
     */
    public final Provider<Map<Class<?>, Provider<Fragment>>> fragmentFactoryProviders;

    public AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(
            AccountEntryModule module,
            Provider<Map<Class<?>, Provider<Fragment>>> fragmentFactoryProviders) {
        this.module = module;
        this.fragmentFactoryProviders = fragmentFactoryProviders;
    }

    public static AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory create(
            AccountEntryModule module,
            Provider<Map<Class<?>, Provider<Fragment>>> fragmentFactoryProviders) {
        return new AccountEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(module, fragmentFactoryProviders);
    }

    public static ActivityFragmentFactory providesAuthEntryActivityFragmentFactory(
            AccountEntryModule module, Map<Class<?>, Provider<Fragment>> fragmentFactoryProviders) {
        return Preconditions.checkNotNullFromProvides(module.providesAuthEntryActivityFragmentFactory(fragmentFactoryProviders));
    }

    @Override
    public ActivityFragmentFactory get() {
        return providesAuthEntryActivityFragmentFactory(module, fragmentFactoryProviders.get());
    }
}
