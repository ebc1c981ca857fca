// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its HTTP data source,
// which takes an SSL socket factory, tells a redirect callback about redirects it follows and lets
// subclasses see the open connection and the bytes still to read. Built on ExoPlayer 2.14.2's
// DefaultHttpDataSource, which does the loading. 2.14.2 opens its connections itself with the
// default socket factory and keeps them private: the factory is held as given, and no connection is
// handed out.
package exoplayerfork.upstream;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

import upstream.RedirectCallback;

public class DefaultHttpDataSource extends com.google.android.exoplayer2.upstream.DefaultHttpDataSource {

    private final SSLSocketFactory sslSocketFactory;
    private RedirectCallback redirectCallback;
    private long bytesToRead;
    private long bytesRead;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
                                 boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties,
                                 SSLSocketFactory sslSocketFactory) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setRedirectCallback(RedirectCallback redirectCallback) {
        this.redirectCallback = redirectCallback;
    }

    /** Tells the redirect callback, if any, that a request was redirected. */
    protected void notifyRedirect(int responseCode, URL originalUrl, URL redirectUrl) {
        if (redirectCallback != null) {
            redirectCallback.onRedirect(responseCode, originalUrl, redirectUrl);
        }
    }

    /** The open connection: 2.14.2 keeps it private, so none is handed out. */
    protected final HttpURLConnection getConnection() {
        return null;
    }

    /** The bytes still to read, or C.LENGTH_UNSET when the length is not known. */
    protected final long bytesRemaining() {
        return bytesToRead == C.LENGTH_UNSET ? bytesToRead : bytesToRead - bytesRead;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        bytesRead = 0;
        bytesToRead = super.open(dataSpec);
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        int read = super.read(buffer, offset, readLength);
        if (read > 0) {
            bytesRead += read;
        }
        return read;
    }
}
