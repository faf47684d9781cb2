/*
 * Builds an ActivityFragmentFactory by passing the module a map from class keys to Fragment
 * providers. The map is resolved from fragmentProvidersProvider on each get(). Because the map
 * holds providers rather than fragments, a Fragment is obtained only when one of those inner
 * providers is called.
 */
package ru.evtatia.sdk.auth.di.auth;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Map;

import ru.evtatia.sdk.auth.di.ActivityFragmentFactory;

public final class AuthEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory implements Factory<ActivityFragmentFactory> {
  public final AuthEntryModule module;

  /**
   * The outer get() yields the whole map, and each inner Provider in it yields a Fragment for its
   * class key.
   */
  public final Provider<Map<Class<?>, Provider<Fragment>>> fragmentProvidersProvider;

  public AuthEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(AuthEntryModule module,
      Provider<Map<Class<?>, Provider<Fragment>>> fragmentProvidersProvider) {
    this.module = module;
    this.fragmentProvidersProvider = fragmentProvidersProvider;
  }

  @Override
  public ActivityFragmentFactory get() {
    // The map is requested per get() call rather than at construction, so each result reflects
    // what the provider returns at that moment.
    return providesAuthEntryActivityFragmentFactory(module, fragmentProvidersProvider.get());
  }

  public static AuthEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory create(
      AuthEntryModule module,
      Provider<Map<Class<?>, Provider<Fragment>>> fragmentProvidersProvider) {
    return new AuthEntryModule_ProvidesAuthEntryActivityFragmentFactoryFactory(module, fragmentProvidersProvider);
  }

  public static ActivityFragmentFactory providesAuthEntryActivityFragmentFactory(
      AuthEntryModule instance, Map<Class<?>, Provider<Fragment>> fragmentProviders) {
    // A null ActivityFragmentFactory from the module raises an exception here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesAuthEntryActivityFragmentFactory(fragmentProviders));
  }
}
