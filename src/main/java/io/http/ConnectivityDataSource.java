package io.http;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Log;
import storage.LocalPaths;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.branovex.android.PlayerSDK;
import com.branovex.android.downloader.ZipDataSource;
import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerLifecycle;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * A wrapper for different DataSources that waits for network availability before it retries
 * to use the {@link HttpDataSource}.
 */
public class ConnectivityDataSource implements DataSource, RequestPropertyTarget {

    private final HttpDataSource httpSource;
    private final DataSource fileSource;
    private final DataSource assetSource;
    private final DataSource contentSource;
    private final DataSource zipSource;
    private final PlayerController controller;

    private DataSource currentSource;

    private Uri lastUri;

    private ConnectivityReceiver connectivityReceiver;
    /**
     * Guards connectivityReceiver, handler and handlerThread. It is also the monitor an opener
     * waits on in waitForConnectivity, so every notifyAll on it wakes that opener.
     */
    private final Object lock = new Object();
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * When onDetach is invoked, this tears the checker down and wakes any waiting opener. That opener
     * then retries exactly as if connectivity had returned.
     */
    private final PlayerLifecycle controllerListener = new com.branovex.android.player.PlayerLifecycleAdapter() {
        @Override
        public void onDetach(PlayerController controller) {
            synchronized (lock) {
                try {
                    Log.i("DataSource", "PlayerController released, removing connectivity change listener");
                    unregisterConnectivityChecker(controller);
                } finally {
                    // notifyAll sits in finally so the waiter is woken even if unregistering
                    // throws.
                    lock.notifyAll();
                }
            }
        }
    };

    /**
     * The listener goes to the file and content sources here and to the zip source through its
     * constructor. The http and asset sources get one only through addTransferListener.
     */
    public ConnectivityDataSource(Context context, TransferListener listener, HttpDataSource httpDataSource, PlayerController controller) {
        httpSource = (HttpDataSource) Assertions.checkNotNull(httpDataSource);
        fileSource = new FileDataSource();
        assetSource = new AssetDataSource(context);
        contentSource = new ContentDataSource(context);
        zipSource = new ZipDataSource(listener);
        this.controller = controller;
        if (listener != null) {
            fileSource.addTransferListener(listener);
            contentSource.addTransferListener(listener);
        }
    }

    @Override
    public void clearRequestProperties() {
        httpSource.clearAllRequestProperties();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        httpSource.setRequestProperty(name, value);
    }

    /**
     * One object serves as both the broadcast receiver and the periodic Runnable, and both paths
     * run on the checker's handler thread.
     */
    private class ConnectivityReceiver extends BroadcastReceiver implements Runnable {
        private boolean checkAndNotify() {
            // The check runs outside the lock because it can block for the socket timeout, 5000 ms
            // by default.
            boolean connected = isNetworkAvailable();
            synchronized (lock) {
                if (connected) {
                    try {
                        unregisterConnectivityChecker(controller);
                    } finally {
                        lock.notifyAll();
                    }
                }
            }
            return connected;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("DataSource", "Network change event, check connection");
            checkAndNotify();
        }

        @Override
        public void run() {
            Log.d("DataSource", "Timer event, check connection");
            boolean connected = checkAndNotify();
            if (!connected) {
                synchronized (lock) {
                    // handler is null once the checker is unregistered, which ends the polling
                    // loop.
                    if (handler != null) {
                        handler.postDelayed(connectivityReceiver, PlayerSDK.pollIntervalMs);
                    }
                }
            }
        }
    }

    /**
     * Callers hold lock. Any existing checker is replaced first, so at most one receiver and one
     * handler thread exist at a time.
     */
    private void registerConnectivityChecker(PlayerController controller) {
        if (controller == null) {
            return;
        }

        if (connectivityReceiver != null) {
            unregisterConnectivityChecker(controller);
        }

        Log.d("DataSource", "Adding connectivity checker");
        if (handler == null) {
            handlerThread = new HandlerThread("Connectivity-Checker", 1);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        connectivityReceiver = new ConnectivityReceiver();
        controller.getAppContext().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                null, handler);
        // Also re-check the connection periodically
        handler.postDelayed(connectivityReceiver, PlayerSDK.pollIntervalMs);

        // Paired with removePlayerListener in unregisterConnectivityChecker.
        controller.addPlayerListener(controllerListener);
    }

    /**
     * Runs more than once per wait, from the checker and again from the waiter's finally. The null
     * checks make later calls skip the receiver and thread teardown.
     */
    private void unregisterConnectivityChecker(PlayerController controller) {
        if (controller == null) {
            return;
        }
        Log.d("DataSource", "Removing connectivity checker");
        if (connectivityReceiver != null) {
            controller.getAppContext().unregisterReceiver(connectivityReceiver);
            if (handler != null) {
                handler.removeCallbacks(connectivityReceiver);
            }
        }
        if (handlerThread != null) {
            // quit discards callbacks still queued, including the next scheduled check.
            handlerThread.quit();
        }
        handler = null;
        handlerThread = null;
        connectivityReceiver = null;
        controller.removePlayerListener(controllerListener);
    }

    private boolean isNetworkAvailable() {
        boolean connected;
        // PlayerSDK.contentLoader takes precedence; otherwise a new socket check is built on each call.
        Connectable check = PlayerSDK.contentLoader != null ? PlayerSDK.contentLoader : new GoogleDnsConnectivityCheck(PlayerSDK.getContext());
        connected = check.isConnected();
        return connected;
    }

    /**
     * Returns a spec pointing at controller.getLocalFilePrefix() plus the relative path, but only if that file
     * exists. Otherwise it returns null and the caller keeps the original spec.
     */
    private DataSpec resolveLocalFile(DataSpec spec) {
        if (!Util.isLocalFileUri(spec.uri) && controller != null) {
            String root = controller.getLocalFilePrefix();
            if (root != null) {

                String suffix = LocalPaths.relativePath(spec.uri);
                Uri localUri = Uri.parse(root + suffix);
                if (new File(localUri.getPath()).exists()) {
                    return new DataSpec(localUri,
                            spec.httpBody,
                            spec.absoluteStreamPosition,
                            spec.position,
                            spec.length,
                            spec.key,
                            spec.flags);
                }
            }
        }

        return null;
    }

    /**
     * Blocks the loading thread until connectivity is signalled, then throws
     * ConnectivityRegainedException so the caller can retry. It returns normally, leaving the
     * caller to rethrow its own error, when PlayerSDK.enableNetworkChecks is false, the current source is not
     * httpSource, there is no controller, another wait is active, the network is up, or the wait
     * is interrupted.
     */
    private void waitForConnectivity() throws ConnectivityRegainedException {
        if (!PlayerSDK.enableNetworkChecks) {
            return;
        }

        // Only do the connectivity checks when we should use the HttpDataSource
        if (currentSource != httpSource) {
            return;
        }
        // Only use it if the controller is available
        if (controller == null) {
            return;
        }
        // The check runs outside the lock because it can block for the socket timeout.
        boolean connected = isNetworkAvailable();
        synchronized (lock) {
            // A connectivity checker is already active
            if (connectivityReceiver != null) {
                // Only the first failing opener waits; later ones return at once.
                return;
            }

            Log.d("DataSource", "Initial connectivity check, connected = " + connected);

            if (!connected) {
                controller.getEventDispatcher().notifyConnectivityLost();
                Log.w("DataSource", "No network connection available, registering connectivity listener and waiting...");
                registerConnectivityChecker(controller);
                try {
                    // wait releases lock so the checker and controllerListener can take it and
                    // notify.
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } finally {
                    // Tears the checker down on every exit path, interruption included.
                    unregisterConnectivityChecker(controller);
                }
                Log.i("DataSource", "Connectivity regained!");
                controller.getEventDispatcher().notifyConnectivityRestored();
                throw new ConnectivityRegainedException();
            }
        }
    }

    @Override
    public long open(DataSpec dataSpec) {
        try {
            Assertions.checkState(currentSource == null);
            DataSpec _dataSpec = resolveLocalFile(dataSpec);
            if (_dataSpec != null) {
                dataSpec = _dataSpec;
            }
            // Taken after local resolution, so it holds the local file URI when one was found.
            lastUri = dataSpec.uri;
            String scheme = lastUri.getScheme();
            // Order matters: Util.isLocalFileUri is tested before any scheme. Any scheme not listed, http and
            // https included, falls through to httpSource.
            if (Util.isLocalFileUri(dataSpec.uri)) {
                if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                    currentSource = assetSource;
                } else {
                    currentSource = fileSource;
                }
            } else if ("asset".equals(scheme)) {
                currentSource = assetSource;
            } else if ("content".equals(scheme)) {
                currentSource = contentSource;
            } else if ("zip".equals(scheme)) {
                currentSource = zipSource;
            } else {
                currentSource = httpSource;
            }
            try {
                return currentSource.open(dataSpec);
            } catch (Exception e) {
                // Only IOExceptions lead to a wait; anything else propagates at once.
                if (!(e instanceof IOException)) {
                    throw e;
                }
                try {
                    waitForConnectivity();
                } catch (ConnectivityRegainedException e2) {
                    // We have connectivity again, retry
                    Log.w("DataSource", "Connectivity regained, re-opening connection");
                    // Retried once only; a second failure propagates without another wait.
                    return currentSource.open(dataSpec);
                }
                // Reached when the wait returned normally, so the original error is thrown.
                throw e;
            }
        } catch (Throwable t) {
            // Exceptions from opening the source are passed on unchanged
            throw sneakyThrow(t);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        try {
            // Reads are never retried here. After a regained connection the
            // ConnectivityRegainedException propagates in place of e; otherwise e is rethrown.
            return currentSource.read(buffer, offset, readLength);
        } catch (IOException e) {
            waitForConnectivity();
            throw e;
        }
    }

    @Override
    public void close() {
        if (currentSource == null) {
            return;
        }
        try {
            currentSource.close();
        } catch (Throwable e) {
            Log.e("DataSource", "Error while closing source: " + e.getMessage());
        } finally {
            // Cleared even when close throws, so the next open can proceed. Close errors are only
            // logged.
            currentSource = null;
        }
    }

    public int getResponseCode() {
        return currentSource instanceof HttpDataSource ? ((HttpDataSource) currentSource).getResponseCode() : -1;
    }

    @Override
    public Map getResponseHeaders() {

        return currentSource == null ? Collections.emptyMap() : currentSource.getResponseHeaders();
    }

    /**
     * Every source gets the listener, since any of them may be picked by the next open.
     */
    @Override
    public void addTransferListener(TransferListener listener) {
        httpSource.addTransferListener(listener);
        fileSource.addTransferListener(listener);
        assetSource.addTransferListener(listener);
        contentSource.addTransferListener(listener);
        zipSource.addTransferListener(listener);
    }

    @Override
    public Uri getUri() {
        return currentSource == null ? null : currentSource.getUri();
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, leaves unwrapped. The
     * return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
