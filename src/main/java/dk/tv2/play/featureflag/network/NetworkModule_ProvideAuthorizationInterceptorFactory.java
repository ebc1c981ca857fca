/*
 * Produces an AuthorizationInterceptor on each get() call by taking a value from the held a_2's
 * get(), casting it to LoginDataProvider and handing it to
 * NetworkModule.INSTANCE.provideAuthorizationInterceptor. The static
 * provideAuthorizationInterceptor does the same work for a caller that already holds a
 * LoginDataProvider.
 */
package dk.tv2.play.featureflag.network;

import J5.c_2;
import J5.d_2;

import S9.a_2;

public final class NetworkModule_ProvideAuthorizationInterceptorFactory implements d_2 {
  private final a_2 loginDataProvider;

  @Override
  public AuthorizationInterceptor get() {
    return provideAuthorizationInterceptor((LoginDataProvider) loginDataProvider.get());
  }

  public NetworkModule_ProvideAuthorizationInterceptorFactory(
      a_2 loginDataProvider) {
    this.loginDataProvider = loginDataProvider;
  }

  public static NetworkModule_ProvideAuthorizationInterceptorFactory create(
      a_2 loginDataProvider) {
    return new NetworkModule_ProvideAuthorizationInterceptorFactory(loginDataProvider);
  }

  public static AuthorizationInterceptor provideAuthorizationInterceptor(
      LoginDataProvider loginDataProvider) {
    // The module's result goes through c_2.c and is then cast back, so a value of another type
    // throws ClassCastException here.
    return (AuthorizationInterceptor) c_2.c(NetworkModule.INSTANCE.provideAuthorizationInterceptor(loginDataProvider));
  }
}
