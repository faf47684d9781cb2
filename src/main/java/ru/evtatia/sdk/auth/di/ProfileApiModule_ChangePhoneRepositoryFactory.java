package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeApi;
import ru.evtatia.sdk.auth.account.phoneChange.PhoneChangeRepository;

/**
 * Builds a PhoneChangeRepository from the api and a String argument, resolving both providers on
 * each get.
 */
public final class ProfileApiModule_ChangePhoneRepositoryFactory implements c_2<PhoneChangeRepository> {
  private final ProfileApiModule module;

  private final a_2<PhoneChangeApi> apiProvider;

  /**
   * Forwarded unchanged to the module as its second argument.
   */
  private final a_2<String> argProvider;

  public ProfileApiModule_ChangePhoneRepositoryFactory(ProfileApiModule module,
      a_2<PhoneChangeApi> apiProvider, a_2<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public PhoneChangeRepository get() {
    return changePhoneRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangePhoneRepositoryFactory create(ProfileApiModule module,
      a_2<PhoneChangeApi> apiProvider, a_2<String> argProvider) {
    return new ProfileApiModule_ChangePhoneRepositoryFactory(module, apiProvider, argProvider);
  }

  public static PhoneChangeRepository changePhoneRepository(ProfileApiModule instance,
      PhoneChangeApi api, String arg) {
    // The module result goes through f_2.d before it is returned.
    return f_2.d(instance.changePhoneRepository(api, arg));
  }
}
