/*
 * Supplies an AccountRepository through Dagger's Factory contract. get() pulls an AccountApi from
 * its provider and passes it, with the stored module, to the static accountRepository, which calls
 * the module's method. create wraps the constructor.
 */
package ru.evtatia.sdk.auth.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.account.AccountApi;
import ru.evtatia.sdk.auth.account.AccountRepository;

public final class AccountApiModule_AccountRepositoryFactory implements Factory<AccountRepository> {
  private final AccountApiModule module;

  private final Provider<AccountApi> apiProvider;

  public AccountApiModule_AccountRepositoryFactory(AccountApiModule module,
      Provider<AccountApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountRepository get() {
    // The api provider is queried on every call and nothing is stored, so each call asks the
    // module again.
    return accountRepository(module, apiProvider.get());
  }

  public static AccountApiModule_AccountRepositoryFactory create(AccountApiModule module,
      Provider<AccountApi> apiProvider) {
    return new AccountApiModule_AccountRepositoryFactory(module, apiProvider);
  }

  public static AccountRepository accountRepository(AccountApiModule instance, AccountApi api) {
    // The module result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.accountRepository(api));
  }
}
