/*
 * Builds a PhoneChangeRepository through Dagger's Factory. get() reads a PhoneChangeApi and a
 * String from their providers and hands both, with the module, to the static
 * changePhoneRepository, which calls the module method. create is a shorthand for the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeApi;
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepository;

public final class ProfileApiModule_ChangePhoneRepositoryFactory implements Factory<PhoneChangeRepository> {
  private final ProfileApiModule module;

  private final Provider<PhoneChangeApi> apiProvider;

  /**
   * Provides the String forwarded unchanged to the module; no null or format check happens in this
   * class.
   */
  private final Provider<String> argProvider;

  public ProfileApiModule_ChangePhoneRepositoryFactory(ProfileApiModule module,
      Provider<PhoneChangeApi> apiProvider, Provider<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public PhoneChangeRepository get() {
    // Both providers are read on every call, the api first; no result is cached here.
    return changePhoneRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangePhoneRepositoryFactory create(ProfileApiModule module,
      Provider<PhoneChangeApi> apiProvider, Provider<String> argProvider) {
    return new ProfileApiModule_ChangePhoneRepositoryFactory(module, apiProvider, argProvider);
  }

  public static PhoneChangeRepository changePhoneRepository(ProfileApiModule instance,
      PhoneChangeApi api, String arg) {
    // The module result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.changePhoneRepository(api, arg));
  }
}
