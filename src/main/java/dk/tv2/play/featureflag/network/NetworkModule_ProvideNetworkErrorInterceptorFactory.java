/*
 * Produces a NetworkErrorInterceptor from NetworkModule.INSTANCE.provideNetworkErrorInterceptor,
 * passed through c_2.c, with no inputs. create always returns the one factory held in
 * InstanceHolder, yet each get() call still asks the module again.
 */
package dk.tv2.play.featureflag.network;

import J5.c_2;
import J5.d_2;

public final class NetworkModule_ProvideNetworkErrorInterceptorFactory implements d_2 {
  @Override
  public NetworkErrorInterceptor get() {
    return provideNetworkErrorInterceptor();
  }

  public static NetworkModule_ProvideNetworkErrorInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkErrorInterceptor provideNetworkErrorInterceptor() {
    return (NetworkErrorInterceptor) c_2.c(NetworkModule.INSTANCE.provideNetworkErrorInterceptor());
  }

  /**
   * The JVM initializes this holder class on first access, so the shared factory is built only
   * when create is first called.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideNetworkErrorInterceptorFactory INSTANCE = new NetworkModule_ProvideNetworkErrorInterceptorFactory();
  }
}
