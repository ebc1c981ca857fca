/*
 * Produces a BaseUrlProvider on each get() call by casting the held a_2's get() result to
 * FeatureFlagEnvironmentProvider and passing it to NetworkModule.INSTANCE.provideBaseUrlProvider,
 * not to the BaseUrlProvider constructor. That result goes through c_2.c and is cast back to
 * BaseUrlProvider.
 */
package dk.tv2.play.featureflag.network;

import J5.c_2;
import J5.d_2;

import S9.a_2;

public final class NetworkModule_ProvideBaseUrlProviderFactory implements d_2 {
  private final a_2 environmentProvider;

  @Override
  public BaseUrlProvider get() {
    return provideBaseUrlProvider((FeatureFlagEnvironmentProvider) environmentProvider.get());
  }

  public NetworkModule_ProvideBaseUrlProviderFactory(
      a_2 environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static NetworkModule_ProvideBaseUrlProviderFactory create(
      a_2 environmentProvider) {
    return new NetworkModule_ProvideBaseUrlProviderFactory(environmentProvider);
  }

  public static BaseUrlProvider provideBaseUrlProvider(
      FeatureFlagEnvironmentProvider environmentProvider) {
    return (BaseUrlProvider) c_2.c(NetworkModule.INSTANCE.provideBaseUrlProvider(environmentProvider));
  }
}
