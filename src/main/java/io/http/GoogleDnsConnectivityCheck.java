package io.http;

import android.content.Context;

/**
 * Checks if a socket connection to 8.8.8.8:53 can be established.
 */
public final class GoogleDnsConnectivityCheck extends NetworkConnectivityCheck {

    /**
     * Defaults the probe timeout to 5000 ms.
     */
    public GoogleDnsConnectivityCheck(Context context) {
        this(context, 5000);
    }

    public GoogleDnsConnectivityCheck(Context context, int timeoutMillis) {
        super(context, "8.8.8.8", 53, timeoutMillis);
    }
}
