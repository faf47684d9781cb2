/*
 * Builds a SocialAccountRepository through Dagger's Factory. get() reads a SocialAccountApi and a
 * String from their providers and passes both, with the stored module, to the static
 * socialAccountRepositoryImpl, which delegates to the module's method. create wraps the
 * constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountApi;
import ru.evtatia.sdk.auth.account.socialAccount.SocialAccountRepository;

public final class ProfileApiModule_SocialAccountRepositoryImplFactory implements Factory<SocialAccountRepository> {
  private final ProfileApiModule module;

  private final Provider<SocialAccountApi> apiProvider;

  /**
   * Provides the String passed straight through as the module's second argument; nothing here
   * validates it for null or content.
   */
  private final Provider<String> argProvider;

  public ProfileApiModule_SocialAccountRepositoryImplFactory(ProfileApiModule module,
      Provider<SocialAccountApi> apiProvider, Provider<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public SocialAccountRepository get() {
    // The api provider is queried first and then the string provider, on every call, with nothing
    // kept between calls.
    return socialAccountRepositoryImpl(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_SocialAccountRepositoryImplFactory create(
      ProfileApiModule module, Provider<SocialAccountApi> apiProvider, Provider<String> argProvider) {
    return new ProfileApiModule_SocialAccountRepositoryImplFactory(module, apiProvider, argProvider);
  }

  public static SocialAccountRepository socialAccountRepositoryImpl(ProfileApiModule instance,
      SocialAccountApi api, String arg) {
    // The module result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.socialAccountRepositoryImpl(api, arg));
  }
}
