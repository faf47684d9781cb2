/*
 * Builds a PasswordChangeRepository through Dagger's Factory. get() reads a PasswordChangeApi and
 * a String from their providers and passes both, with the stored module, to the static
 * changePasswordRepository, which delegates to the module. create wraps the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeApi;
import ru.evtatia.sdk.auth.account.passwordChange.PasswordChangeRepository;

public final class ProfileApiModule_ChangePasswordRepositoryFactory implements Factory<PasswordChangeRepository> {
  private final ProfileApiModule module;

  private final Provider<PasswordChangeApi> apiProvider;

  /**
   * Provides the String handed through as-is to the module's second parameter; this class applies
   * no null or content check to it.
   */
  private final Provider<String> argProvider;

  public ProfileApiModule_ChangePasswordRepositoryFactory(ProfileApiModule module,
      Provider<PasswordChangeApi> apiProvider, Provider<String> argProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.argProvider = argProvider;
  }

  @Override
  public PasswordChangeRepository get() {
    // Queries the api provider and then the string provider on each call, keeping nothing between
    // calls.
    return changePasswordRepository(module, apiProvider.get(), argProvider.get());
  }

  public static ProfileApiModule_ChangePasswordRepositoryFactory create(ProfileApiModule module,
      Provider<PasswordChangeApi> apiProvider, Provider<String> argProvider) {
    return new ProfileApiModule_ChangePasswordRepositoryFactory(module, apiProvider, argProvider);
  }

  public static PasswordChangeRepository changePasswordRepository(ProfileApiModule instance,
      PasswordChangeApi api, String arg) {
    // The repository from the module passes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.changePasswordRepository(api, arg));
  }
}
