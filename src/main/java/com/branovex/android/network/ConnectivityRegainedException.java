package com.branovex.android.network;

import java.io.IOException;

/**
 * Raised by a data source that waited for the network after a failed load once the connection is
 * back, so the load is retried instead of failing.
 */
public class ConnectivityRegainedException extends IOException {
    public ConnectivityRegainedException() {
        super("Connectivity regained");
    }
}
