/*
 * Supplies the account-selection screen as a plain Fragment through Dagger's Factory contract. The
 * constructor only stores the module and eight providers. Each get() call takes one value from
 * every provider in a fixed order and hands them to the static provideSelectAccountFragment, which
 * delegates to the module. The static create is a shorthand for the constructor. The static
 * provide method also works without a factory instance when the dependencies are already at hand.
 */
package ru.evtatia.sdk.auth.account.select.di;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.analytics.AnalyticsLogger;
import ru.evtatia.sdk.auth.enrollment.EnrollmentRepository;
import ru.evtatia.sdk.auth.login.LoginRepository;
import ru.evtatia.sdk.auth.passwordRecovery.PasswordRecoveryRepository;
import ru.evtatia.sdk.auth.router.ProcessMapper;
import ru.evtatia.sdk.auth.router.Router;
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository;
import ru.evtatia.sdk.auth.utils.ResourceMapper;

public final class SelectAccountModule_ProvideSelectAccountFragmentFactory implements Factory<Fragment> {
  /**
   * The module whose provideSelectAccountFragment builds the screen; every get() call goes through
   * it.
   */
  public final SelectAccountModule module;

  /**
   * The eight provider fields are read only in get(), and each is queried once per call. Whether
   * repeated calls share dependency instances therefore depends on how each provider is bound.
   */
  public final Provider<LoginRepository> loginRepositoryProvider;

  public final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  public final Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

  public final Provider<Router> routerProvider;

  public final Provider<ProcessMapper> processMapperProvider;

  public final Provider<ResourceMapper> resourceMapperProvider;

  public final Provider<AnalyticsLogger> analyticsLoggerProvider;

  /**
   * Only assigns references; no provider is queried until get() runs.
   */
  public SelectAccountModule_ProvideSelectAccountFragmentFactory(SelectAccountModule module,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Router> routerProvider,
      Provider<ProcessMapper> processMapperProvider, Provider<ResourceMapper> resourceMapperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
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
    // Argument order must match the module method's parameters: login, enrollment, password
    // recovery, server time, router, process mapper, resource mapper, analytics logger. Nothing is
    // cached, so each call returns whatever fragment the module builds for that call.
    return provideSelectAccountFragment(module, loginRepositoryProvider.get(), enrollmentRepositoryProvider.get(), passwordRecoveryRepositoryProvider.get(), serverTimeRepositoryProvider.get(), routerProvider.get(), processMapperProvider.get(), resourceMapperProvider.get(), analyticsLoggerProvider.get());
  }

  /**
   * Same as calling the constructor, with the same nine arguments in the same order.
   */
  public static SelectAccountModule_ProvideSelectAccountFragmentFactory create(
      SelectAccountModule module, Provider<LoginRepository> loginRepositoryProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
      Provider<ServerTimeRepository> serverTimeRepositoryProvider, Provider<Router> routerProvider,
      Provider<ProcessMapper> processMapperProvider, Provider<ResourceMapper> resourceMapperProvider,
      Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new SelectAccountModule_ProvideSelectAccountFragmentFactory(module, loginRepositoryProvider, enrollmentRepositoryProvider, passwordRecoveryRepositoryProvider, serverTimeRepositoryProvider, routerProvider, processMapperProvider, resourceMapperProvider, analyticsLoggerProvider);
  }

  public static Fragment provideSelectAccountFragment(SelectAccountModule instance,
      LoginRepository loginRepository, EnrollmentRepository enrollmentRepository,
      PasswordRecoveryRepository passwordRecoveryRepository,
      ServerTimeRepository serverTimeRepository, Router router, ProcessMapper processMapper,
      ResourceMapper resourceMapper, AnalyticsLogger analyticsLogger) {
    // The module result is passed through Preconditions.checkNotNullFromProvides before it is returned, and the fragment comes back
    // typed as the plain Fragment base.
    return Preconditions.checkNotNullFromProvides(instance.provideSelectAccountFragment(loginRepository, enrollmentRepository, passwordRecoveryRepository, serverTimeRepository, router, processMapper, resourceMapper, analyticsLogger));
  }
}
