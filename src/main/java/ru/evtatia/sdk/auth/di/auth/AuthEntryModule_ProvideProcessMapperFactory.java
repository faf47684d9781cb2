/*
 * Wraps the module's no-argument provideProcessMapper call as a Dagger Factory. Each get() calls
 * the module again through the static helper and caches nothing here.
 */
package ru.evtatia.sdk.auth.di.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evtatia.sdk.auth.router.ProcessMapper;

public final class AuthEntryModule_ProvideProcessMapperFactory implements Factory<ProcessMapper> {
  public final AuthEntryModule module;

  public AuthEntryModule_ProvideProcessMapperFactory(AuthEntryModule module) {
    this.module = module;
  }

  @Override
  public ProcessMapper get() {
    return provideProcessMapper(module);
  }

  public static AuthEntryModule_ProvideProcessMapperFactory create(AuthEntryModule module) {
    return new AuthEntryModule_ProvideProcessMapperFactory(module);
  }

  public static ProcessMapper provideProcessMapper(AuthEntryModule instance) {
    // A null result from the module method raises an exception here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideProcessMapper());
  }
}
