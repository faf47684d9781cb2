package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.login.LoginApi;
import ru.evtatia.sdk.auth.login.LoginRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

/**
 * Builds a LoginRepository from the api, client params, server time repository and the encryption
 * flag, resolving each provider on every get.
 */
public final class AccountApiModule_LoginRepositoryFactory implements c_2<LoginRepository> {
  private final AccountApiModule module;

  private final a_2<LoginApi> apiProvider;

  private final a_2<ClientAppParams> paramsProvider;

  private final a_2<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * Feeds the encryptionEnabled argument of the module method.
   */
  private final a_2<Boolean> booleanProvider;

  public AccountApiModule_LoginRepositoryFactory(AccountApiModule module,
      a_2<LoginApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public LoginRepository get() {
    // The Boolean is unboxed on the way into the primitive parameter, so a null value throws
    // NullPointerException.
    return loginRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_LoginRepositoryFactory create(AccountApiModule module,
      a_2<LoginApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    return new AccountApiModule_LoginRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * The result is passed through f_2.d before it is returned.
   */
  public static LoginRepository loginRepository(AccountApiModule instance, LoginApi api,
      ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return f_2.d(instance.loginRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
