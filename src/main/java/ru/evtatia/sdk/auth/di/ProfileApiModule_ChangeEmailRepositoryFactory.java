/*
 * Builds an EmailChangeRepository through Dagger's Factory. get() reads an EmailChangeApi and a
 * String from their providers and hands both, with the module, to the static
 * changeEmailRepository, which calls the module's method. create is a shorthand for the
 * constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.account.emailChange.EmailChangeApi;
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeRepository;

public final class ProfileApiModule_ChangeEmailRepositoryFactory implements Factory<EmailChangeRepository> {
  private final ProfileApiModule module;

  private final Provider<EmailChangeApi> apiProvider;

  /**
   * Provides the single String passed unchanged to the module; nothing here checks it for null or
   * emptiness.
   */
  private final Provider<String> argProvider;

  public ProfileApiModule_ChangeEmailRepositoryFactory(ProfileApiModule module,
      Provider<EmailChangeApi> apiProvider, Provider<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public EmailChangeRepository get() {
    // Both providers are queried on every call, the api first, with nothing cached between calls.
    return changeEmailRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangeEmailRepositoryFactory create(ProfileApiModule module,
      Provider<EmailChangeApi> apiProvider, Provider<String> argProvider) {
    return new ProfileApiModule_ChangeEmailRepositoryFactory(module, apiProvider, argProvider);
  }

  public static EmailChangeRepository changeEmailRepository(ProfileApiModule instance,
      EmailChangeApi api, String arg) {
    // The module result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.changeEmailRepository(api, arg));
  }
}
