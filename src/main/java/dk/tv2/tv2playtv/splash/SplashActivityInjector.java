/*
 * Declares a single operation that supplies dependencies to a given SplashActivity.
 */
package dk.tv2.tv2playtv.splash;

public interface SplashActivityInjector {
  void inject(SplashActivity splashActivity);
}
