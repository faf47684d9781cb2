package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.account.emailChange.EmailChangeApi;
import ru.evtatia.sdk.auth.account.emailChange.EmailChangeRepository;

/**
 * Builds an EmailChangeRepository from the api and a String argument, querying both providers on
 * each get.
 */
public final class ProfileApiModule_ChangeEmailRepositoryFactory implements c_2<EmailChangeRepository> {
  private final ProfileApiModule module;

  private final a_2<EmailChangeApi> apiProvider;

  /**
   * The String passed on as the module's second argument; this factory places no check on its
   * value.
   */
  private final a_2<String> argProvider;

  public ProfileApiModule_ChangeEmailRepositoryFactory(ProfileApiModule module,
      a_2<EmailChangeApi> apiProvider, a_2<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public EmailChangeRepository get() {
    return changeEmailRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangeEmailRepositoryFactory create(ProfileApiModule module,
      a_2<EmailChangeApi> apiProvider, a_2<String> argProvider) {
    return new ProfileApiModule_ChangeEmailRepositoryFactory(module, apiProvider, argProvider);
  }

  public static EmailChangeRepository changeEmailRepository(ProfileApiModule instance,
      EmailChangeApi api, String arg) {
    // The module result goes through f_2.d before it is returned.
    return f_2.d(instance.changeEmailRepository(api, arg));
  }
}
