/*
 * Produces a LoginRepository through Dagger's Factory. The constructor stores the module and four
 * providers. Each get() reads the login API, the client app params, the server time repository and
 * a boolean flag, then forwards them to the static loginRepository, which calls the module method.
 * create mirrors the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.login.LoginApi;
import ru.evtatia.sdk.auth.login.LoginRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

public final class AccountApiModule_LoginRepositoryFactory implements Factory<LoginRepository> {
  private final AccountApiModule module;

  private final Provider<LoginApi> apiProvider;

  private final Provider<ClientAppParams> paramsProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * The boxed flag becomes the primitive encryptionEnabled parameter. Unboxing happens in get(),
   * so a null from this provider throws NullPointerException before the module is reached.
   */
  private final Provider<Boolean> booleanProvider;

  public AccountApiModule_LoginRepositoryFactory(AccountApiModule module,
      Provider<LoginApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public LoginRepository get() {
    // All four providers are queried on every call, in parameter order; nothing is kept between
    // calls.
    return loginRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_LoginRepositoryFactory create(AccountApiModule module,
      Provider<LoginApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    // Equivalent to the constructor, with identical argument order.
    return new AccountApiModule_LoginRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * The result is passed through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static LoginRepository loginRepository(AccountApiModule instance, LoginApi api,
      ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return Preconditions.checkNotNullFromProvides(instance.loginRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
