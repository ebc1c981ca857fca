package io.http;

import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A factory class that creates {@link CustomHttpDataSource} instances
 */
public class CustomHttpDataSourceFactory implements HttpDataSourceProvider {


    /**
     * Returns a custom {@link HttpDataSource} instance.
     *
     * @param userAgent     The user agent used for the requests
     * @param extraParams   Additional query parameters that will be added to every request
     * @param listener      The optional {@link TransferListener}.
     * @param configuration The {@link NetworkConfiguration} for the player
     * @param trackType     The track type the content belongs to.
     * @return A custom {@link HttpDataSource} instance
     */
    @Override
    public HttpDataSource createHttpDataSource(String userAgent, Map extraParams, TransferListener listener, NetworkConfiguration configuration, int trackType) {
        // Every call builds a new data source, so nothing is shared between the returned
        // instances.
        return new CustomHttpDataSource(userAgent, extraParams, listener, configuration, trackType);
    }

    @Override
    public HttpDataSource createHttpDataSourceWithSocketFactory(String userAgent, Map extraParams, TransferListener listener, NetworkConfiguration configuration, int trackType, SSLSocketFactory socketFactory) {
        // Same as createHttpDataSource, except the socket factory is passed to the data source for
        // its connections.
        return new CustomHttpDataSource(userAgent, extraParams, listener, configuration, trackType, socketFactory);
    }
}
