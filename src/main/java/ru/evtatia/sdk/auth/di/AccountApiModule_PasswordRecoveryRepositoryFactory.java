package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryApi;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

/**
 * Builds a PasswordRecoveryRepository from the api, client params, server time repository and the
 * encryption flag, resolving each provider on every get.
 */
public final class AccountApiModule_PasswordRecoveryRepositoryFactory implements c_2<PasswordRecoveryRepository> {
  private final AccountApiModule module;

  private final a_2<PasswordRecoveryApi> apiProvider;

  private final a_2<ClientAppParams> paramsProvider;

  private final a_2<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * Source of the encryptionEnabled argument.
   */
  private final a_2<Boolean> booleanProvider;

  public AccountApiModule_PasswordRecoveryRepositoryFactory(AccountApiModule module,
      a_2<PasswordRecoveryApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public PasswordRecoveryRepository get() {
    // The Boolean is unboxed into the primitive parameter, so a null from its provider throws
    // NullPointerException at this point.
    return passwordRecoveryRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_PasswordRecoveryRepositoryFactory create(AccountApiModule module,
      a_2<PasswordRecoveryApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    return new AccountApiModule_PasswordRecoveryRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * Arguments follow the module method's order: api, params, server time, flag; the result goes
   * through f_2.d.
   */
  public static PasswordRecoveryRepository passwordRecoveryRepository(AccountApiModule instance,
      PasswordRecoveryApi api, ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return f_2.d(instance.passwordRecoveryRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
