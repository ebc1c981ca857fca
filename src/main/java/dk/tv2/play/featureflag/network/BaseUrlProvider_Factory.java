/*
 * Builds a new BaseUrlProvider on every get() call by taking a value from the held a_2's get(),
 * casting it to FeatureFlagEnvironmentProvider and passing it straight to the BaseUrlProvider
 * constructor. create wraps an a_2 in a new factory, while newInstance skips the a_2 and builds
 * from an environment provider directly.
 */
package dk.tv2.play.featureflag.network;

import J5.d_2;

import S9.a_2;

public final class BaseUrlProvider_Factory implements d_2 {
  private final a_2 environmentProvider;

  @Override
  public BaseUrlProvider get() {
    return newInstance((FeatureFlagEnvironmentProvider) environmentProvider.get());
  }

  public BaseUrlProvider_Factory(a_2 environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  public static BaseUrlProvider_Factory create(
      a_2 environmentProvider) {
    return new BaseUrlProvider_Factory(environmentProvider);
  }

  public static BaseUrlProvider newInstance(
      FeatureFlagEnvironmentProvider environmentProvider) {
    return new BaseUrlProvider(environmentProvider);
  }
}
