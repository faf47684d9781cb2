package ru.evtatia.sdk.auth.account.select.di;

import androidx.fragment.app.Fragment;

import e.b.c_2;
import e.b.f_2;

import g.a.a_2;

import ru.evtatia.sdk.auth.analytics.AnalyticsLogger;
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository;
import ru.evtatia.sdk.auth.login.LoginRepository;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository;
import ru.evtatia.sdk.auth.router.ProcessMapper;
import ru.evtatia.sdk.auth.router.Router;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;
import ru.evtatia.sdk.auth.utils.ResourceMapper;

/**
 * Provider of the account selection fragment; each get builds a fresh fragment from the module
 * using the current value of every dependency provider.
 */
public final class SelectAccountModule_ProvideSelectAccountFragmentFactory implements c_2<Fragment> {
  public final SelectAccountModule module;

  public final a_2<LoginRepository> loginRepositoryProvider;

  public final a_2<EnrollmentRepository> enrollmentRepositoryProvider;

  public final a_2<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public final a_2<ServerTimeRepository> serverTimeRepositoryProvider;

  public final a_2<Router> routerProvider;

  public final a_2<ProcessMapper> processMapperProvider;

  public final a_2<ResourceMapper> resourceMapperProvider;

  public final a_2<AnalyticsLogger> analyticsLoggerProvider;

  public SelectAccountModule_ProvideSelectAccountFragmentFactory(SelectAccountModule module,
      a_2<LoginRepository> loginRepositoryProvider,
      a_2<EnrollmentRepository> enrollmentRepositoryProvider,
      a_2<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Router> routerProvider,
      a_2<ProcessMapper> processMapperProvider, a_2<ResourceMapper> resourceMapperProvider,
      a_2<AnalyticsLogger> analyticsLoggerProvider) {
    this.module = module;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
    this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
    this.routerProvider = routerProvider;
    this.processMapperProvider = processMapperProvider;
    this.resourceMapperProvider = resourceMapperProvider;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  @Override
  public Fragment get() {
    // Every provider is queried on each call, in constructor order, so scoping is decided by the
    // providers, not by this factory.
    return provideSelectAccountFragment(module, loginRepositoryProvider.get(), enrollmentRepositoryProvider.get(), passwordRecoveryRepositoryProvider.get(), serverTimeRepositoryProvider.get(), routerProvider.get(), processMapperProvider.get(), resourceMapperProvider.get(), analyticsLoggerProvider.get());
  }

  /**
   * Static entry point that only stores the module and the providers; nothing is resolved until
   * get is called.
   */
  public static SelectAccountModule_ProvideSelectAccountFragmentFactory create(
      SelectAccountModule module, a_2<LoginRepository> loginRepositoryProvider,
      a_2<EnrollmentRepository> enrollmentRepositoryProvider,
      a_2<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      a_2<ServerTimeRepository> serverTimeRepositoryProvider, a_2<Router> routerProvider,
      a_2<ProcessMapper> processMapperProvider, a_2<ResourceMapper> resourceMapperProvider,
      a_2<AnalyticsLogger> analyticsLoggerProvider) {
    return new SelectAccountModule_ProvideSelectAccountFragmentFactory(module, loginRepositoryProvider, enrollmentRepositoryProvider, passwordRecoveryRepositoryProvider, serverTimeRepositoryProvider, routerProvider, processMapperProvider, resourceMapperProvider, analyticsLoggerProvider);
  }

  public static Fragment provideSelectAccountFragment(SelectAccountModule instance,
      LoginRepository loginRepository, EnrollmentRepository enrollmentRepository,
      PasswordRecoveryRepository passwordRecoveryRepository,
      ServerTimeRepository serverTimeRepository, Router router, ProcessMapper processMapper,
      ResourceMapper resourceMapper, AnalyticsLogger analyticsLogger) {
    // The module result is passed through f_2.d before it is returned, and the fragment comes back
    // typed as the plain Fragment base.
    return f_2.d(instance.provideSelectAccountFragment(loginRepository, enrollmentRepository, passwordRecoveryRepository, serverTimeRepository, router, processMapper, resourceMapper, analyticsLogger));
  }
}
