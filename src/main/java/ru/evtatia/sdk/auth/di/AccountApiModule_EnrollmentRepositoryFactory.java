/*
 * Produces an EnrollmentRepository through Dagger's Factory. The constructor keeps the module and
 * four providers. Each get() reads the API, the client app params, the server time repository and
 * a boolean flag, then forwards them to the static enrollmentRepository, which calls the module.
 * create mirrors the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.enrollment.EnrollmentApi;
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

public final class AccountApiModule_EnrollmentRepositoryFactory implements Factory<EnrollmentRepository> {
  private final AccountApiModule module;

  private final Provider<EnrollmentApi> apiProvider;

  private final Provider<ClientAppParams> paramsProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * Supplies the boxed flag that becomes the encryptionEnabled argument. It is unboxed in get(),
   * so a null Boolean from this provider throws NullPointerException there.
   */
  private final Provider<Boolean> booleanProvider;

  public AccountApiModule_EnrollmentRepositoryFactory(AccountApiModule module,
      Provider<EnrollmentApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public EnrollmentRepository get() {
    // The providers are read in parameter order and nothing is cached, so each call yields
    // whatever the module returns for fresh provider values.
    return enrollmentRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_EnrollmentRepositoryFactory create(AccountApiModule module,
      Provider<EnrollmentApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    return new AccountApiModule_EnrollmentRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  public static EnrollmentRepository enrollmentRepository(AccountApiModule instance,
      EnrollmentApi api, ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    // The module method receives exactly these four values; this static form lets callers pass
    // them in directly without a factory.
    return Preconditions.checkNotNullFromProvides(instance.enrollmentRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
