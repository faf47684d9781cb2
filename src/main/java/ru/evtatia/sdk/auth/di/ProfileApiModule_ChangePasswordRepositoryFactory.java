package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeApi;
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeRepository;

/**
 * Builds a PasswordChangeRepository from the api and a String argument, both pulled from their
 * providers on every get.
 */
public final class ProfileApiModule_ChangePasswordRepositoryFactory implements c_2<PasswordChangeRepository> {
  private final ProfileApiModule module;

  private final a_2<PasswordChangeApi> apiProvider;

  /**
   * The String is forwarded unchanged as the module's second argument.
   */
  private final a_2<String> argProvider;

  public ProfileApiModule_ChangePasswordRepositoryFactory(ProfileApiModule module,
      a_2<PasswordChangeApi> apiProvider, a_2<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public PasswordChangeRepository get() {
    return changePasswordRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangePasswordRepositoryFactory create(ProfileApiModule module,
      a_2<PasswordChangeApi> apiProvider, a_2<String> argProvider) {
    return new ProfileApiModule_ChangePasswordRepositoryFactory(module, apiProvider, argProvider);
  }

  public static PasswordChangeRepository changePasswordRepository(ProfileApiModule instance,
      PasswordChangeApi api, String arg) {
    // The repository from the module passes through f_2.d before it is returned.
    return f_2.d(instance.changePasswordRepository(api, arg));
  }
}
