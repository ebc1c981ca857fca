// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: an HTTP proxy the engine goes through.
package io.dravoza.jericho.bridge;

public final class ProxyConfig {
    public final String mHost;
    public final short mPort;

    public ProxyConfig(String host, short port) {
        mHost = host;
        mPort = port;
    }
}
