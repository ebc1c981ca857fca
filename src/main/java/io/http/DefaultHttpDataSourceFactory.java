/*
 * Builds one data source per track. The HTTP source comes from PlayerSDK.timeSource, using an SSL
 * socket factory when SslUtils returns one. Stored request properties are set on it, a redirect
 * callback tagged with the track type is attached, and the result is wrapped in a
 * ConnectivityDataSource. The network configuration is fixed at construction, taken from the
 * controller or from Defaults when the controller is null. The user agent is built lazily and then
 * reused.
 */
package io.http;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import defaults.Defaults;
import com.google.android.exoplayer2.upstream.DataSource;
import upstream.RedirectCallback;
import com.google.android.exoplayer2.upstream.TransferListener;
import app.util.SslUtils;

/**
 * Implementation of the {@link DataSource.Factory}
 */
public class DefaultHttpDataSourceFactory implements HttpDataSourceFactory {
    private Context context;
    private ArrayMap requestProperties;
    private ArrayMap defaultRequestProperties;
    private String userAgent;
    private TransferListener transferListener;
    private RedirectListener redirectListener;
    private NetworkConfiguration networkConfiguration;
    private PlayerController playerController;

    public DefaultHttpDataSourceFactory(Context context, TransferListener transferListener, RedirectListener redirectListener, PlayerController playerController) {
        this.context = context;
        this.transferListener = transferListener;
        this.redirectListener = redirectListener;
        this.playerController = playerController;
        //playerController may be null
        networkConfiguration = playerController == null ? Defaults.DEFAULT_NETWORK_CONFIGURATION : playerController.getNetworkConfiguration();
    }

    @Override
    public DataSource createDataSource(int trackType) {
        HttpDataSource source;
        // A non-null factory selects the provider variant that takes a socket factory; otherwise
        // the plain variant is used.
        SSLSocketFactory factory = SslUtils.createSocketFactory(playerController);
        if (factory != null) {
            // The map from getRequestProperties is passed as the provider's extra-parameter
            // argument, separate from the headers set below.
            source = PlayerSDK.timeSource.createHttpDataSourceWithSocketFactory(getUserAgent(), getRequestProperties(), transferListener, networkConfiguration, trackType, factory);
        } else {
            source = PlayerSDK.timeSource.createHttpDataSource(getUserAgent(), getRequestProperties(), transferListener, networkConfiguration, trackType);
        }
        //set default parameters (if any)
        ArrayMap defaultRequestProperties = this.requestProperties;
        // Each entry of requestProperties becomes a request property on the source, copied by
        // index from the ArrayMap. When the field is null, nothing is set.
        if (defaultRequestProperties != null) {
            for (int i = 0; i < defaultRequestProperties.size(); i++) {
                source.setRequestProperty((String) defaultRequestProperties.keyAt(i), (String) defaultRequestProperties.valueAt(i));
            }
        }
        //add the redirect listener, if any
        if (redirectListener != null) {
            // The adapter binds the track type so the listener can tell which track was
            // redirected. The cast that follows throws ClassCastException if the provider returns
            // a different HttpDataSource class.
            final RedirectCallback redirectCallback = new RedirectListenerAdapter(trackType, redirectListener);
            ((exoplayerfork.upstream.DefaultHttpDataSource) source).setRedirectCallback(redirectCallback);
        }
        // The wrapper also receives the context, the transfer listener and the controller.
        return new ConnectivityDataSource(context, transferListener, source, playerController);
    }

    @Override
    public Map getRequestProperties() {
        // A new HashMap is built on every call, so changes to the returned map do not reach the
        // field. A null field yields the shared immutable empty map.
        ArrayMap defaultRequestProperties = this.defaultRequestProperties;
        if (defaultRequestProperties == null) {
            return Collections.emptyMap();
        }
        Map result = new HashMap();
        for (int i = 0; i < defaultRequestProperties.size(); i++) {
            result.put(defaultRequestProperties.keyAt(i), defaultRequestProperties.valueAt(i));
        }
        return result;
    }

    @Override
    public Map getDefaultRequestProperties() {
        // Built the same way as the map above, but read from requestProperties.
        ArrayMap requestProperties = this.requestProperties;
        if (requestProperties == null) {
            return Collections.emptyMap();
        }
        Map result = new HashMap();
        for (int i = 0; i < requestProperties.size(); i++) {
            result.put(requestProperties.keyAt(i), requestProperties.valueAt(i));
        }
        return result;
    }

    @Override
    public DataSource createDataSource() {
        // Delegates with track type 2.
        return createDataSource(2);
    }


    protected String getUserAgent() {
        // The user agent is built on the first call and cached in the field for every later
        // source.
        if (userAgent == null) {
            userAgent = new UserAgentProvider().toString();
        }
        return userAgent;
    }


    /**
     * Forwards RedirectCallback events to the RedirectListener, adding the track type it was
     * created with as the first argument.
     */
    private static final class RedirectListenerAdapter implements RedirectCallback {
        private final int id;
        private final RedirectListener listener;

        private RedirectListenerAdapter(int id, RedirectListener listener) {
            this.id = id;
            this.listener = listener;
        }

        @Override
        public void onRedirect(int responseCode, URL originalUrl, URL redirectUrl) {
            listener.onRedirect(this.id, responseCode, originalUrl, redirectUrl);
        }
    }

}
