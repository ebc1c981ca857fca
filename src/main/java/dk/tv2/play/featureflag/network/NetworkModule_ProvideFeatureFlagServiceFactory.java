/*
 * Produces a FeatureFlagService by pulling three dependencies from three held a_2 values, an
 * AuthorizationInterceptor, a NetworkErrorInterceptor and a BaseUrlProvider, then passing them to
 * NetworkModule.INSTANCE.provideFeatureFlagService. The module's result goes through c_2.c and is
 * cast to FeatureFlagService. Each get() call fetches all three dependencies again.
 */
package dk.tv2.play.featureflag.network;

import J5.c_2;
import J5.d_2;

import S9.a_2;

import dk.tv2.play.featureflag.FeatureFlagService;

public final class NetworkModule_ProvideFeatureFlagServiceFactory implements d_2 {
  private final a_2 authorizationInterceptorProvider;

  private final a_2 networkErrorInterceptorProvider;

  private final a_2 baseUrlProvider;

  @Override
  public FeatureFlagService get() {
    // The three get() calls run left to right and each result is cast to the type its position
    // expects, so an a_2 stored in the wrong field fails with ClassCastException here.
    return provideFeatureFlagService((AuthorizationInterceptor) authorizationInterceptorProvider.get(), (NetworkErrorInterceptor) networkErrorInterceptorProvider.get(), (BaseUrlProvider) baseUrlProvider.get());
  }

  /**
   * The arguments must follow the order authorization, network error, base URL, because the fields
   * are assigned by position and get() casts each field to one fixed type.
   */
  public NetworkModule_ProvideFeatureFlagServiceFactory(
      a_2 authorizationInterceptorProvider,
      a_2 networkErrorInterceptorProvider,
      a_2 baseUrlProvider) {
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    this.networkErrorInterceptorProvider = networkErrorInterceptorProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  public static NetworkModule_ProvideFeatureFlagServiceFactory create(
      a_2 authorizationInterceptorProvider,
      a_2 networkErrorInterceptorProvider,
      a_2 baseUrlProvider) {
    return new NetworkModule_ProvideFeatureFlagServiceFactory(authorizationInterceptorProvider, networkErrorInterceptorProvider, baseUrlProvider);
  }

  public static FeatureFlagService provideFeatureFlagService(
      AuthorizationInterceptor authorizationInterceptor,
      NetworkErrorInterceptor networkErrorInterceptor, BaseUrlProvider baseUrlProvider) {
    return (FeatureFlagService) c_2.c(NetworkModule.INSTANCE.provideFeatureFlagService(authorizationInterceptor, networkErrorInterceptor, baseUrlProvider));
  }
}
