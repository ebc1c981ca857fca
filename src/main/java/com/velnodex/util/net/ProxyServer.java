/*
 * Runs a local HTTP proxy on the loopback interface. create opens a server socket on a free port
 * and starts a thread that accepts connections and hands each one to a cached thread pool. Each
 * connection's request head is parsed into an HttpRequest and fetched through HttpFetcher. In the
 * fetch callback, the response is written back to the client either by the ResponseHandler or by
 * HttpResponse.writeTo. A TransferDetails record with URL, type, status, size and timing then goes
 * to the registered listeners. Clients find the proxy through getPort, and stop closes the socket
 * to end the accept loop.
 */
package com.velnodex.util.net;

import android.util.Log;

import com.velnodex.util.Constant;

import support.Log2;

import callback.Callback;
import callback.CallbackResult;
import listener.ListenerList;

import listeners.ProxyListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieStore;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyServer extends ListenerList implements Runnable {

    /**
     * The flag is static, so every instance shares it; once any proxy is stopped, accept-loop
     * exceptions are no longer logged by any of them.
     */
    private static boolean stopped = false;
    private final ServerSocket serverSocket;
    private final ExecutorService threadPool;
    private final ResponseHandler responseHandler;
    private final int port;
    private int connectTimeout;
    private boolean closed; // default false
    private int readTimeout;
    private int responseTimeout;
    private boolean running;

    private ProxyServer(ServerSocket serverSocket, ProxyListener listener, ResponseHandler responseHandler, int connectTimeoutMs, int readTimeoutMs, int responseTimeoutMs) {
        this.serverSocket = serverSocket;
        this.connectTimeout = connectTimeoutMs;
        this.readTimeout = readTimeoutMs;
        this.responseTimeout = responseTimeoutMs;
        this.port = serverSocket.getLocalPort();
        this.responseHandler = responseHandler;
        this.threadPool = Executors.newCachedThreadPool();
        // Each new proxy starts by emptying the cookie store reached through the static
        // HttpFetcher.cookieManager.
        CookieStore cookieStore = HttpFetcher.cookieManager.getCookieStore();
        cookieStore.removeAll();
        Log.d(Constant.callerLocation(), "Velnodex SDK Proxy listening on port: " + port);
    }

    public static ProxyServer create(ProxyListener listener, ResponseHandler responseHandler, int connectTimeoutMs, int readTimeoutMs, int responseTimeoutMs) {
        ProxyServer proxyServer = null;
        // A null handler is only logged; the proxy still starts, and ConnectionHandler falls back
        // to its default handling.
        if (responseHandler == null) {
            Log2.error(Constant.callerLocation(), "responseHandler cannot be NULL");
        }
        try {
            // Port 0 asks the system for any free port, and a backlog of 0 leaves the queue length
            // at its default; binding to loopback makes the proxy reachable only from this device.
            ServerSocket open = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
            open.setReuseAddress(true);
            proxyServer = new ProxyServer(open, listener, responseHandler, connectTimeoutMs, readTimeoutMs, responseTimeoutMs);
        } catch (Exception e) {
            Log2.error(Constant.callerLocation(), "Failed to open ServerSocket");
        }
        // On failure null is returned and no thread is started, so callers must check the result.
        if (proxyServer != null) {
            new Thread(proxyServer).start();
        }
        return proxyServer;
    }

    public int getPort() {
        return this.port;
    }

    public void stop() {
        // Closing the socket makes a blocked accept throw, so run leaves through its catch block;
        // setting stopped beforehand keeps that expected exception out of the warning log.
        this.running = false;
        stopped = true;
        try {
            this.serverSocket.close();
        } catch (IOException e) {
        }
        Log2.log(256, Constant.callerLocation(), "proxy socket closed");
    }

    public void run() {
        try {
            this.running = true;
            while (this.running) {
                // accept blocks until a client connects; each connection runs on its own pool
                // thread, so a slow fetch does not hold up the next accept.
                ConnectionHandler connectionHandler = new ConnectionHandler(this.serverSocket.accept());
                Log2.log(2, Constant.callerLocation(), "accept connection on socket");
                this.threadPool.execute(connectionHandler);
            }
            this.threadPool.shutdown();
        } catch (Throwable e) {
            if (!stopped) {
                Log.w(Constant.callerLocation(), e.getMessage());
                for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                    Log.w(Constant.callerLocation(), stackTraceElement.toString());
                }
            }
        }
    }

    private class ConnectionHandler implements Runnable {

        private final Socket socket;

        ConnectionHandler(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Parsing consumes the request head; null means no usable path, a case handled
                // after the fetch branch.
                final HttpRequest httpRequest = HttpRequest.parse(in, connectTimeout, readTimeout, responseTimeout);
                // Timing starts after parsing, so the reported elapsed time covers the fetch and
                // the write back to the client.
                final long startTime = System.currentTimeMillis();
                if (httpRequest != null) {
                    Log2.log(2, Constant.callerLocation(), "proxy is servicing HTTP request");
                    // All writing and cleanup for this socket happen in onResult; run itself
                    // returns as soon as fetch does.
                    HttpFetcher.fetch(httpRequest, new Callback() {

                        @Override
                        public void onResult(CallbackResult result) {
                            HttpResponse response = (HttpResponse) result.getValue();
                            // The header length, or 0, is the size reported only for unsuccessful
                            // responses; both success paths replace proxyResult with the byte
                            // count actually written.
                            int responseSize = response.getContentLength() != null ? (int) response.getContentLength() : 0;
                            int responseCode = response.getStatusCode();
                            TransferDetails.Type type = null;
                            if (responseHandler != null) {
                                type = responseHandler.resolveType(httpRequest.getUrl());
                            } else {
                                type = TransferDetails.Type.UNKNOWN;
                            }
                            ProxyResult proxyResult = new ProxyResult(type, responseSize);
                            if (response.isSuccess()) {
                                Log2.log(2, Constant.callerLocation(), "proxy received successful response");
                                if (responseHandler != null) {
                                    // The handler may write its own version of the response to out
                                    // and return its result; a null result makes the proxy relay
                                    // the response itself.
                                    proxyResult = responseHandler.handleResponse(httpRequest, response, out);
                                    if (proxyResult == null) {
                                        proxyResult = new ProxyResult(type, response.writeTo(out));
                                    }
                                } else {
                                    TransferDetails.Type type2 = TransferDetails.typeFromContentType(response.getContentType());
                                    proxyResult = new ProxyResult(type2, response.writeTo(out));
                                }
                            } else {
                                // A non-2xx response is still relayed when the fetch reported no
                                // error code; otherwise nothing is sent before the connection
                                // closes.
                                if (response.getErrorCode() == Constant.ResponseErrorCode.NONE) {
                                    response.writeTo(out);
                                }
                                Log2.error(Constant.callerLocation(), "proxy HTTP response was NOT successful, status: " + response.getStatusCode() + ", error code: " + response.getErrorCode());
                            }
                            response.close();
                            try {
                                // Closing a socket's input stream closes the socket, so this ends
                                // the client connection after the response is written.
                                in.close();
                            } catch (IOException e) {
                            }
                            if (!closed) {
                                notifyListeners(new TransferDetails(httpRequest.getUrl(), proxyResult.type, responseCode, response.getErrorCode(), proxyResult.size, System.currentTimeMillis() - startTime, proxyResult.level, proxyResult.mediaSequenceNumber, proxyResult.segmentCount, proxyResult.targetDuration, proxyResult.contentValidation));
                            }
                        }
                    });
                    return;
                }
                // A request with no path is reported with status -1 and ERR_MALFORMED_URL.
                Constant.ResponseErrorCode responseErrorCode = Constant.ResponseErrorCode.ERR_MALFORMED_URL;
                Log2.error(Constant.callerLocation(), "proxy did not make HTTP request : " + responseErrorCode);
                // The reader continues from where parse stopped, so this reads any lines that
                // follow, and it yields an empty string at end of stream.
                notifyListeners(new TransferDetails(HttpRequest.readRequestPath(in, null), TransferDetails.Type.UNKNOWN, -1, responseErrorCode, 0, System.currentTimeMillis() - startTime, 0, -1, -1, -1, TransferDetails.ContentValidation.NO_ERROR));
                try {
                    socket.close();
                } catch (IOException e) {
                }
            } catch (Exception e2) {
                if (e2.getMessage() != null) {
                    Log2.error(Constant.callerLocation(), e2.getMessage());
                } else {
                    Log2.error(Constant.callerLocation(), e2.toString());
                }
                for (StackTraceElement stackTraceElement : e2.getStackTrace()) {
                    Log2.error(Constant.callerLocation(), stackTraceElement.toString());
                }
                // Unexpected failures are reported with an empty URL, status -1 and error code
                // NONE; TransferDetails.isError still flags them because the status is below 200.
                notifyListeners(new TransferDetails("", TransferDetails.Type.UNKNOWN, -1, Constant.ResponseErrorCode.NONE, 0, 0, 0, -1, -1, -1, TransferDetails.ContentValidation.NO_ERROR));
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Outcome of serving one request: the type and byte count, plus playlist fields that stay -1
     * and a validation result that stays NO_ERROR unless a ResponseHandler sets them; all of them
     * are copied into TransferDetails.
     */
    public static class ProxyResult {
        public int level = -1;
        public int mediaSequenceNumber = -1;
        public int size;
        public int segmentCount = -1;
        public final TransferDetails.Type type;
        public int targetDuration = -1;
        public TransferDetails.ContentValidation contentValidation = TransferDetails.ContentValidation.NO_ERROR;

        public ProxyResult(TransferDetails.Type type2, int size2) {
            this.size = size2;
            this.type = type2;
        }
    }
}
