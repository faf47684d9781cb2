package ru.evtatia.sdk.auth.di;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.account.AccountApi;
import ru.evtatia.sdk.auth.account.AccountRepository;

/**
 * Builds an AccountRepository from the module, pulling a fresh AccountApi from its provider on
 * each get.
 */
public final class AccountApiModule_AccountRepositoryFactory implements c_2<AccountRepository> {
  private final AccountApiModule module;

  private final a_2<AccountApi> apiProvider;

  public AccountApiModule_AccountRepositoryFactory(AccountApiModule module,
      a_2<AccountApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountRepository get() {
    // The api provider is read on every call, so repeated gets may produce different repositories.
    return accountRepository(module, apiProvider.get());
  }

  public static AccountApiModule_AccountRepositoryFactory create(AccountApiModule module,
      a_2<AccountApi> apiProvider) {
    return new AccountApiModule_AccountRepositoryFactory(module, apiProvider);
  }

  public static AccountRepository accountRepository(AccountApiModule instance, AccountApi api) {
    // The module result goes through f_2.d before it is returned.
    return f_2.d(instance.accountRepository(api));
  }
}
