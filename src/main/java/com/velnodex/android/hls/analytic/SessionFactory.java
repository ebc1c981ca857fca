/*
 * Starts a local proxy and creates the session once the proxy reports a transfer. create builds a
 * ProxyServer with the options' timeouts and registers a callback that passes the request
 * context's content and the TransferDetails to LiveSession.createSession along with the caller's
 * callback. getPlayerUrl gives the localhost address the player should load, and shutdown stops
 * the proxy.
 */
package com.velnodex.android.hls.analytic;

import com.velnodex.util.net.ProxyServer;
import com.velnodex.util.net.TransferDetails;
import common.LogTag;
import request.RequestContext;
import support.Log2;
import callback.Callback;
import callback.CallbackResult;

public class SessionFactory {
    private final ProxyServer proxy;
    private final String url;

    private SessionFactory(ProxyServer proxy, Session.SessionOptions options) {
        this.proxy = proxy;
        this.url = options.getUrl();
        Log2.log(256, LogTag.get(), "SessionFactory constructed (proxy is listening on port " + proxy.getPort() + ")");
    }

    /**
     * Returns null when no callback is given or the proxy cannot be created. setSecondaryUrl
     * returns the same options object, so the caller's options lose any secondary URL and the
     * callback below reads that same object.
     */
    public static SessionFactory create(final Callback callback, Session.SessionOptions options) {
        if (callback == null) {
            return null;
        } else {
            final RequestContext context = new RequestContext();
            final Session.SessionOptions copy = options.setSecondaryUrl(null);
            final ProxyServer proxy = ProxyServer.create(null, context, options.getConnectTimeout(), options.getReadTimeout(), options.getReportTimeout());
            if (proxy != null) {
                proxy.add(new Callback() {
                    @Override
                    public void onResult(CallbackResult result) {
                        // Without tracking enabled, the proxy is stopped when the result arrives,
                        // before the session is created.
                        if (!copy.isTrackingEnabled()) {
                            proxy.stop();
                        }

                        LiveSession.createSession(callback, copy, context.getContent(), (TransferDetails) result.getValue());
                    }
                });
                return new SessionFactory(proxy, options);
            } else {
                return null;
            }
        }
    }

    public String getPlayerUrl() {
        return proxy != null ? "http://localhost:" + proxy.getPort() + "/" + url : "";
    }

    public void shutdown() {
        Log2.log(256, LogTag.get(), "Shutting down SessionFactory");
        if (proxy != null) {
            proxy.stop();
        }
    }
}
