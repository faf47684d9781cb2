/*
 * Produces a PasswordRecoveryRepository through Dagger's Factory. The constructor stores the
 * module plus providers for the password-recovery API, the client app params, the server time
 * repository and a boolean flag. Each get() reads all four and passes them to the static
 * passwordRecoveryRepository, which calls the module's method. create is a shorthand for the
 * constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryApi;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

public final class AccountApiModule_PasswordRecoveryRepositoryFactory implements Factory<PasswordRecoveryRepository> {
  private final AccountApiModule module;

  private final Provider<PasswordRecoveryApi> apiProvider;

  private final Provider<ClientAppParams> paramsProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * This provider's Boolean is unboxed into the primitive encryptionEnabled argument inside get(),
   * so a null value throws NullPointerException there rather than in the module.
   */
  private final Provider<Boolean> booleanProvider;

  public AccountApiModule_PasswordRecoveryRepositoryFactory(AccountApiModule module,
      Provider<PasswordRecoveryApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public PasswordRecoveryRepository get() {
    // Providers are queried once each per call, in parameter order, and no result is cached, so
    // each call reaches the module afresh.
    return passwordRecoveryRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_PasswordRecoveryRepositoryFactory create(AccountApiModule module,
      Provider<PasswordRecoveryApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    // Argument order matches the constructor and must stay that way, since both are positional.
    return new AccountApiModule_PasswordRecoveryRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * Arguments follow the module method's order: api, params, server time, flag; the result goes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static PasswordRecoveryRepository passwordRecoveryRepository(AccountApiModule instance,
      PasswordRecoveryApi api, ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return Preconditions.checkNotNullFromProvides(instance.passwordRecoveryRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
