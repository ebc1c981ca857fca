/*
 * Declares how ExoPlayer HTTP data sources are created from a user agent, request properties, a
 * transfer listener, a network configuration and a manifest type, with a second variant that also
 * takes an SSLSocketFactory.
 */
package io.http;

import com.google.android.exoplayer2.upstream.TransferListener;

import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpDataSourceProvider
{
    HttpDataSource createHttpDataSource
    (
            String userAgent,
            Map requestProperties,
            TransferListener listener,
            NetworkConfiguration networkConfiguration,
            int manifestType
    );

    /**
     * Takes the same arguments as createHttpDataSource, in the same order, with the socket factory
     * appended last.
     */
    HttpDataSource createHttpDataSourceWithSocketFactory
    (
            String userAgent,
            Map requestProperties,
            TransferListener listener,
            NetworkConfiguration networkConfiguration,
            int manifestType,
            SSLSocketFactory socketFactory
    );
}
