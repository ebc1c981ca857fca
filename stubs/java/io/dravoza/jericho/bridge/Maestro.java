// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the engine instance. The engine is native and not
// rebuilt: create() gives null, the way it does when the native library is missing, and the
// delivery client then plays the original URL.
package io.dravoza.jericho.bridge;

public abstract class Maestro {
    public static Maestro create(DnaConfig config) {
        return null;
    }

    public abstract OrchestratorPublicStats getOrchestratorPublicStats();

    public abstract String localUrl();

    public abstract void start();

    public abstract void stop();

    public abstract void runDistributorActivation();

    public abstract void registerPlatformThread(PlatformThread platformThread);

    public abstract void setLogLevel(LogLevel logLevel);

    public abstract void setProxyConfig(ProxyConfig proxyConfig);

    public abstract void registerQosEngine(QosEngine qosEngine);

    public abstract void registerStateListener(StateListener listener);
}
