/*
 * Builds a new FeatureFlagUseCase on every get() call from two values pulled from held a_2 fields,
 * one cast to FeatureFlagService and one to LoginDataProvider, passed straight to the
 * FeatureFlagUseCase constructor. create wraps two a_2 values in a new factory, and newInstance
 * builds from already-resolved dependencies.
 */
package dk.tv2.play.featureflag.usecase;

import J5.d_2;

import S9.a_2;

import dk.tv2.play.featureflag.FeatureFlagService;
import dk.tv2.play.featureflag.network.LoginDataProvider;

public final class FeatureFlagUseCase_Factory implements d_2 {
  private final a_2 serviceProvider;

  private final a_2 loginDataProvider;

  @Override
  public FeatureFlagUseCase get() {
    return newInstance((FeatureFlagService) serviceProvider.get(), (LoginDataProvider) loginDataProvider.get());
  }

  /**
   * The order is service first, login data second, because get() casts serviceProvider's result to
   * FeatureFlagService and loginDataProvider's to LoginDataProvider.
   */
  public FeatureFlagUseCase_Factory(a_2 serviceProvider,
      a_2 loginDataProvider) {
    this.serviceProvider = serviceProvider;
    this.loginDataProvider = loginDataProvider;
  }

  public static FeatureFlagUseCase_Factory create(a_2 serviceProvider,
      a_2 loginDataProvider) {
    return new FeatureFlagUseCase_Factory(serviceProvider, loginDataProvider);
  }

  public static FeatureFlagUseCase newInstance(FeatureFlagService service,
      LoginDataProvider loginDataProvider) {
    return new FeatureFlagUseCase(service, loginDataProvider);
  }
}
