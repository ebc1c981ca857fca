/*
 * Reports connectivity only when Android's active network claims to be connected and a TCP
 * connection to the configured host and port succeeds within the timeout. Subclasses fix the
 * endpoint, as GoogleDnsConnectivityCheck does.
 */
package io.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * This Connectivity check uses a socket connection to determine if we have a working
 * internet connection.
 */
public abstract class NetworkConnectivityCheck implements Connectable {

    private final ConnectivityManager connectivityManager;
    private final String host;
    private final int port;
    private final int timeoutMillis;

    public NetworkConnectivityCheck(Context context, String host, int port, int timeoutMillis) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.host = host;
        this.port = port;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Opens and closes a plain socket; any IOException, including a timeout, counts as
     * unreachable. Blocks for up to timeoutMillis, and Android forbids this network call on the
     * main thread.
     */
    private boolean canReachHost() {
        try {
            InetSocketAddress sockaddr = new InetSocketAddress(host, port);
            Socket socket = new Socket();
            socket.connect(sockaddr, timeoutMillis);
            socket.close();
            return true;
        } catch (IOException e) {
            Log.w("SocketConnectivityCheck", "Connecting to host, received exception: " + e);
            return false;
        }
    }

    @Override
    public boolean isConnected() {
        // The socket probe runs only when the system network looks connected, so a missing network
        // answers false without waiting.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isNetworkExpectedToWorkGood = activeNetwork != null && activeNetwork.isConnected();
        //Double-check if the network goes fine
        if (isNetworkExpectedToWorkGood) {
            isNetworkExpectedToWorkGood = canReachHost();
        }
        return isNetworkExpectedToWorkGood;
    }

}
