/*
 * Exposes the module's provideRouter as a Dagger Factory. get() delegates to the static
 * provideRouter, which calls the module and applies the null check, and nothing is cached here.
 */
package ru.evtatia.sdk.auth.di.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.evtatia.sdk.auth.router.Router;

public final class AuthEntryModule_ProvideRouterFactory implements Factory<Router> {
  public final AuthEntryModule module;

  public AuthEntryModule_ProvideRouterFactory(AuthEntryModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static AuthEntryModule_ProvideRouterFactory create(AuthEntryModule module) {
    return new AuthEntryModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(AuthEntryModule instance) {
    // This throws rather than returning null when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideRouter());
  }
}
