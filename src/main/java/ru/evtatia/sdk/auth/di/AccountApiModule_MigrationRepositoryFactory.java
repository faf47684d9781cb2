package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.migration.MigrationApi;
import ru.evtatia.sdk.auth.migration.MigrationRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

/**
 * Builds a MigrationRepository from the api, client params, server time repository and the
 * encryption flag; every provider is asked again on each get.
 */
public final class AccountApiModule_MigrationRepositoryFactory implements c_2<MigrationRepository> {
  private final AccountApiModule module;

  private final a_2<MigrationApi> apiProvider;

  private final a_2<ClientAppParams> paramsProvider;

  private final a_2<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * Provides the encryptionEnabled value for the migration repository.
   */
  private final a_2<Boolean> booleanProvider;

  public AccountApiModule_MigrationRepositoryFactory(AccountApiModule module,
      a_2<MigrationApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public MigrationRepository get() {
    // The provider's Boolean is unboxed to the primitive encryptionEnabled, so a null value throws
    // NullPointerException instead of falling back to a default.
    return migrationRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_MigrationRepositoryFactory create(AccountApiModule module,
      a_2<MigrationApi> apiProvider, a_2<ClientAppParams> paramsProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Boolean> booleanProvider) {
    return new AccountApiModule_MigrationRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * Passes the arguments through in module order and wraps the result in f_2.d.
   */
  public static MigrationRepository migrationRepository(AccountApiModule instance, MigrationApi api,
      ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return f_2.d(instance.migrationRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
