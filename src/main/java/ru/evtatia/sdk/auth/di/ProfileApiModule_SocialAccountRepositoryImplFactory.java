package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountApi;
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository;

/**
 * Builds a SocialAccountRepository through the module's socialAccountRepositoryImpl method, using
 * the api and a String argument read on every get.
 */
public final class ProfileApiModule_SocialAccountRepositoryImplFactory implements c_2<SocialAccountRepository> {
  private final ProfileApiModule module;

  private final a_2<SocialAccountApi> apiProvider;

  /**
   * The String goes to the module unchanged as the second argument.
   */
  private final a_2<String> argProvider;

  public ProfileApiModule_SocialAccountRepositoryImplFactory(ProfileApiModule module,
      a_2<SocialAccountApi> apiProvider, a_2<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public SocialAccountRepository get() {
    return socialAccountRepositoryImpl(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_SocialAccountRepositoryImplFactory create(
      ProfileApiModule module, a_2<SocialAccountApi> apiProvider, a_2<String> argProvider) {
    return new ProfileApiModule_SocialAccountRepositoryImplFactory(module, apiProvider, argProvider);
  }

  public static SocialAccountRepository socialAccountRepositoryImpl(ProfileApiModule instance,
      SocialAccountApi api, String arg) {
    // The module result goes through f_2.d before it is returned.
    return f_2.d(instance.socialAccountRepositoryImpl(api, arg));
  }
}
