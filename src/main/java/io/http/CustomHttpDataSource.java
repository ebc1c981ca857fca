package io.http;

import android.net.TrafficStats;
import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;
import exoplayerfork.upstream.DefaultHttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * An HTTP data source that adds extra query parameters to every request, follows
 * 307 and 308 redirects and drains open connections when closed.
 */
class CustomHttpDataSource extends DefaultHttpDataSource {
    /**
     * Query parameters appended to every request and to every followed redirect target. Null or
     * empty means requests go out unchanged. Entries are read as String keys and values.
     */
    private final Map extraParams;
    private final NetworkConfiguration networkConfiguration;
    /**
     * The request most recently opened by handleRedirect, used to resolve the next redirect.
     */
    private DataSpec redirectRequest;

    /**
     * Create a new {@link CustomHttpDataSource}
     *
     * @param userAgent     The user agent used for the requests
     * @param extraParams   Additional query parameters that will be added to every request
     * @param listener      The optional {@link TransferListener}
     * @param configuration The network configuration of the player.
     * @param trackType     The type of the track.
     */
    CustomHttpDataSource(String userAgent,
                         Map extraParams,
                         TransferListener listener,
                         NetworkConfiguration configuration,
                         int trackType) {
        // Both constructors pass the same values to the superclass, except the last argument: null
        // here, the given SSL socket factory in the other constructor.
        super(userAgent, configuration.getConnectionTimeout(trackType), configuration.getReadTimeout(trackType), false, null, null);
        // The listener is optional and is only registered when non-null.
        if (listener != null) {
            this.addTransferListener(listener);
        }
        this.extraParams = extraParams;
        this.networkConfiguration = configuration;
    }

    /**
     * Create a new {@link CustomHttpDataSource}
     *
     * @param userAgent     The user agent used for the requests
     * @param extraParams   Additional query parameters that will be added to every request
     * @param listener      The optional {@link TransferListener}
     * @param configuration The network configuration of the player.
     * @param trackType     The type of the track.
     * @param factory       The SSL socket factory used for the connections
     */
    CustomHttpDataSource(String userAgent,
                         Map extraParams,
                         TransferListener listener,
                         NetworkConfiguration configuration,
                         int trackType,
                         SSLSocketFactory factory) {
        super(userAgent, configuration.getConnectionTimeout(trackType), configuration.getReadTimeout(trackType), false, null, factory);
        if (listener != null) {
            this.addTransferListener(listener);
        }
        this.extraParams = extraParams;
        this.networkConfiguration = configuration;
    }

    /**
     * Resolves a Location value against the request URL, so relative values such as "../next"
     * work. A null location, or any scheme other than http or https, ends in a ProtocolException.
     */
    private static URL resolveRedirect(URL url, String location) throws MalformedURLException, ProtocolException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        } else {
            URL result = new URL(url, location);
            String protocol = result.getProtocol();
            if (!"https".equals(protocol) && !"http".equals(protocol)) {
                throw new ProtocolException("Unsupported protocol redirect: " + protocol);
            } else {
                return result;
            }
        }
    }

    @Override
    public void close() throws HttpDataSourceException {
        // Read the rest of the response so that the connection can be reused
        URLConnection connection = this.getConnection();
        // Drains only when all three conditions hold. A non-positive configuration value turns
        // draining off entirely.
        if (this.bytesRemaining() > 0 && connection != null && networkConfiguration.drainConnectionTimeoutMs > 0) {
            // Thread.interrupted() also clears the interrupt flag, so after this check the thread
            // is no longer marked interrupted.
            if (Thread.interrupted()) {
                Log.d("CustomHttpDataSource", "Trying to drain connection on interrupted thread!");
            }
            long s = System.currentTimeMillis();
            // 8 KiB (8192 byte) scratch buffer. The bytes read are discarded.
            final byte[] skipBuffer = new byte[1024 * 8];
            try {
                InputStream is = connection.getInputStream();
                while (true) {
                    final int read = is.read(skipBuffer);
                    if (read == -1) {
                        Log.d("CustomHttpDataSource", "Successfully drained the open connection in " + (System.currentTimeMillis() - s) + "ms");
                        break;
                    }
                    // The deadline is checked only after a read returns, so one blocking read can
                    // run past it. Example: with a limit of 500 ms, a read finishing at 520 ms
                    // stops the loop.
                    long l = System.currentTimeMillis();
                    if (l - s > networkConfiguration.drainConnectionTimeoutMs) {
                        Log.w("CustomHttpDataSource", "Unable to drain the connection in time. The connection will likely not be reused! Time: " + (System.currentTimeMillis() - s) + "ms");
                        break;
                    }
                }
            } catch (IOException e) {
                // Errors are logged and not rethrown, so super.close() below still runs.
                Log.e("CustomHttpDataSource", "Error while draining closed connection.", e);
            }
        }
        // Runs on every path, after any draining.
        super.close();
    }

    @Override
    public long open(DataSpec dataSpecRequest) throws HttpDataSourceException {
        //add params to the query string
        DataSpec request = dataSpecRequest;

        // A null or empty map reuses the caller's request object as is. appendQueryParameter adds
        // to any existing parameters, so a key already in the URI ends up twice.
        if (extraParams != null && extraParams.size() > 0) {
            Uri.Builder uriBuilder = dataSpecRequest.uri.buildUpon();

            //append all additional elements
            for (Object o : extraParams.entrySet()) {
                // Unchecked cast. A non-String key or value fails with ClassCastException when
                // passed on.
                Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            // Only the URI changes; the other spec fields are copied.
            request = dataSpecRequest.buildUpon().setUri(uriBuilder.build()).build();
        }

        //try ensuring, that every thread gets its own tag ID
        if(TrafficStats.getThreadStatsTag() < 0) {
            // A tag is only set when the current one is negative, so an existing tag is kept.
            long id = Thread.currentThread().getId();
            // Thread ids are longs. Ids at or above Integer.MAX_VALUE are skipped so the int cast
            // cannot wrap; for example, id 42 becomes tag 42.
            if(id < Integer.MAX_VALUE) {
                TrafficStats.setThreadStatsTag((int)id);
            }
        }

        try {
            return super.open(request);
        } catch (InvalidResponseCodeException original) {
            // handleRedirect rethrows the same instance when it cannot follow, which ends the
            // loop. A different instance means the followed request failed again, possibly with
            // another redirect. Every attempt resolves against the previous target, starting with
            // the request built above. Other HttpDataSourceExceptions leave the loop at once.
            InvalidResponseCodeException last = original;
            DataSpec current = request;

            //handle redirect - up to 20 times
            for (int i = 0; i < 20; i++) {
                try {
                    return handleRedirect(last, current);
                } catch (InvalidResponseCodeException ex) {
                    //no luck, let's try again until i reaches 20
                    if (last == ex) {
                        //no new InvalidResponseCodeException,
                        //let's rethrow it
                        throw last;
                    } else {
                        last = ex;
                        current = redirectRequest;
                    }
                }
            }

            //exceeded redirect limit, rethrow the last InvalidResponseCodeException
            throw last;
        }
    }

    /**
     * Follows a single 307 or 308 redirect. Any other code, or a Location header that is missing
     * or has more than one value, rethrows the given exception unchanged, which the caller
     * recognizes by identity.
     */
    private long handleRedirect(InvalidResponseCodeException invalidResponseCodeException, DataSpec dataSpecRequest) throws HttpDataSourceException {
        int responseCode = invalidResponseCodeException.responseCode;
        if(responseCode != 307 && responseCode != 308) {
            throw invalidResponseCodeException;
        }

        List<String> location = invalidResponseCodeException.headerFields.get("Location");
        if (location == null || location.size() != 1) {
            throw invalidResponseCodeException;
        }

        URL origin;
        try {
            // A malformed request URI is logged and the original exception is rethrown, so the
            // caller stops retrying.
            origin = new URL(dataSpecRequest.uri.toString());
        } catch (MalformedURLException e) {
            Log.e("CustomHttpDataSource", "Unable to parse URL from from data-spec uri: " + dataSpecRequest.uri);
            throw invalidResponseCodeException;
        }
        URL target;
        try {
            target = resolveRedirect(origin, location.get(0));
        } catch (IOException e) {
            // A bad Location value becomes a plain HttpDataSourceException rather than an
            // InvalidResponseCodeException, so the redirect loop in open() does not catch it.
            throw new HttpDataSourceException("Unable to connect to " + dataSpecRequest.uri.toString(), e, dataSpecRequest, 1);
        }
        notifyRedirect(invalidResponseCodeException.responseCode, origin, target);

        //add extra params to target!
        Uri.Builder builder = Uri.parse(target.toString()).buildUpon();
        // The target comes from the server, so the extra parameters are appended here as well.
        if (extraParams != null && extraParams.size() > 0) {
            //append all additional elements
            // -- qs params
            for (Object o : extraParams.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Uri uri = builder.build();
        // 307 and 308 keep the method and body, so httpBody and the range fields carry over
        // unchanged.
        DataSpec newDataSpecRequest = dataSpecRequest.buildUpon().setUri(uri).build();
        // Calls the superclass directly, so open() does not append the extra parameters a second
        // time.
        redirectRequest = newDataSpecRequest;
        return super.open(newDataSpecRequest);
    }

}
