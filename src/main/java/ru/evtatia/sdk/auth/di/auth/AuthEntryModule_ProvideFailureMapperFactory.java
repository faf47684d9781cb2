/*
 * Supplies a ResourceMapper by passing the module's provideFailureMapper a Context taken from
 * contextProvider on each get(). This factory keeps no instance of its own, and the static helper
 * runs the same provision without building a factory.
 */
package ru.evtatia.sdk.auth.di.auth;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.utils.ResourceMapper;

public final class AuthEntryModule_ProvideFailureMapperFactory implements Factory<ResourceMapper> {
  public final AuthEntryModule module;

  public final Provider<Context> contextProvider;

  public AuthEntryModule_ProvideFailureMapperFactory(AuthEntryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceMapper get() {
    // The Context is fetched at call time, not at construction, so the scoping of contextProvider
    // decides which Context is used.
    return provideFailureMapper(module, contextProvider.get());
  }

  public static AuthEntryModule_ProvideFailureMapperFactory create(AuthEntryModule module,
      Provider<Context> contextProvider) {
    return new AuthEntryModule_ProvideFailureMapperFactory(module, contextProvider);
  }

  public static ResourceMapper provideFailureMapper(AuthEntryModule instance, Context context) {
    // If the module method returns null, this throws instead of handing null to the consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideFailureMapper(context));
  }
}
