/*
 * Produces a MigrationRepository through Dagger's Factory. The constructor stores the module with
 * providers for the migration API, the client app params, the server time repository and a boolean
 * flag. Each get() reads all four and forwards them to the static migrationRepository, which
 * delegates to the module. create wraps the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.ClientAppParams;
import ru.evtatia.sdk.auth.migration.MigrationApi;
import ru.evtatia.sdk.auth.migration.MigrationRepository;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;

public final class AccountApiModule_MigrationRepositoryFactory implements Factory<MigrationRepository> {
  private final AccountApiModule module;

  private final Provider<MigrationApi> apiProvider;

  private final Provider<ClientAppParams> paramsProvider;

  private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  /**
   * The Boolean from this provider is unboxed into the encryptionEnabled parameter during get(),
   * so a null value throws NullPointerException before the module is called.
   */
  private final Provider<Boolean> booleanProvider;

  public AccountApiModule_MigrationRepositoryFactory(AccountApiModule module,
      Provider<MigrationApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.paramsProvider = paramsProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.booleanProvider = booleanProvider;
  }

  @Override
  public MigrationRepository get() {
    // Every call re-reads all four providers; the factory itself holds no repository, so sharing
    // depends on the providers and the module.
    return migrationRepository(module, apiProvider.get(), paramsProvider.get(), serverTimeRepositoryProvider.get(), booleanProvider.get());
  }

  public static AccountApiModule_MigrationRepositoryFactory create(AccountApiModule module,
      Provider<MigrationApi> apiProvider, Provider<ClientAppParams> paramsProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Boolean> booleanProvider) {
    // Same as the constructor; the argument order must stay aligned with the fields it fills.
    return new AccountApiModule_MigrationRepositoryFactory(module, apiProvider, paramsProvider, serverTimeRepositoryProvider, booleanProvider);
  }

  /**
   * Passes the arguments through in module order and wraps the result in Preconditions.checkNotNullFromProvides.
   */
  public static MigrationRepository migrationRepository(AccountApiModule instance, MigrationApi api,
      ClientAppParams params, ServerTimeRepository serverTimeRepository,
      boolean encryptionEnabled) {
    return Preconditions.checkNotNullFromProvides(instance.migrationRepository(api, params, serverTimeRepository, encryptionEnabled));
  }
}
