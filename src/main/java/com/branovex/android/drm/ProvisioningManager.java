/*
 * Runs at most one DRM provisioning request at a time across the process, on a dedicated handler
 * thread. The first caller of provision builds the request and posts it. Callers that arrive while
 * it is in progress only have their callbacks queued, and they get false back. When the request
 * finishes, the handler notifies the first caller with the real result or a ProvisionException and
 * each queued callback with null. It then resets the shared state under the lock and quits its
 * looper, so the next provision starts a new thread.
 */
package com.branovex.android.drm;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ProvisioningManager {

    /**
     * Guards pendingCallbacks and inProgress, which both the calling threads and the provisioning
     * thread touch.
     */
    private static final Object lock = new Object();
    private static final List<ProvisionCallback> pendingCallbacks = new ArrayList<>();

    private static HandlerThread provisionThread;
    private static ProvisioningHandler provisionHandler;
    private static boolean inProgress;

    /**
     * Called only by the caller that has just set inProgress, so no lock is taken here; a handler
     * that has not been cleared yet is reused.
     */
    private static void startHandlerThread() {
        if (provisionHandler == null) {
            provisionThread = new HandlerThread("DrmProvisioningHandler");
            provisionThread.start();
            provisionHandler = new ProvisioningHandler(provisionThread.getLooper());
        }
    }

    public static boolean provision(final UUID uuid,
                                    final BranovexMediaDrm mediaDrm,
                                    com.google.android.exoplayer2.drm.MediaDrmCallback drmSession,
                                    ProvisionCallback callback) {
        synchronized (lock) {
            // A concurrent request is not executed; its callback later receives onSuccess(null) or
            // onError(null), following the outcome of the running request.
            if (inProgress) {
                pendingCallbacks.add(callback);
                return false;
            } else {
                inProgress = true;
            }
        }

        startHandlerThread();
        // getProvisionRequest runs on the calling thread before the message is posted. If it or
        // the posting throws, queued callbacks get onError(null), and inProgress is cleared so
        // that a later call can try again. The exception then reaches this caller rather than its
        // callback.
        try {
            provisionHandler.obtainMessage(
                    0,
                    new ProvisioningRequest(uuid, mediaDrm.getProvisionRequest(), callback, drmSession)
            ).sendToTarget();
        } catch (RuntimeException e) {
            synchronized (lock) {
                for (ProvisionCallback cb : pendingCallbacks) {
                    cb.onError(null);
                }
                pendingCallbacks.clear();
                inProgress = false;
            }
            throw e;
        }

        return true;
    }

    private static class ProvisioningHandler extends Handler {

        ProvisioningHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            final ProvisioningRequest request = (ProvisioningRequest) msg.obj;

            try {
                // The provision exchange runs on this handler thread, off the caller's thread. Its
                // response goes to the original caller outside the lock, before the queued
                // callbacks are notified.
                byte[] response = request.drmSession.executeProvisionRequest(request.uuid, request.request);

                request.callback.onSuccess(response);
                synchronized (lock) {
                    for (ProvisionCallback cb : ProvisioningManager.pendingCallbacks) {
                        cb.onSuccess(null);
                    }
                    pendingCallbacks.clear();
                    provisionThread = null;
                    provisionHandler = null;
                    inProgress = false;
                }
            } catch (final Exception ex) {
                request.callback.onError(
                        new ProvisionException(ex)
                );
                synchronized (lock) {
                    for (ProvisionCallback cb : ProvisioningManager.pendingCallbacks) {
                        cb.onError(null);
                    }
                    pendingCallbacks.clear();
                    provisionThread = null;
                    provisionHandler = null;
                    inProgress = false;
                }
            } finally {
                // Quitting after the single message ends this thread. The static fields were
                // already cleared above, so the next provision creates a fresh thread and handler.
                getLooper().quitSafely();
            }
        }
    }

    private static class ProvisioningRequest {
        private final UUID uuid;
        private final com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request;
        private final ProvisionCallback callback;
        private final com.google.android.exoplayer2.drm.MediaDrmCallback drmSession;

        private ProvisioningRequest(UUID uuid,
                                    com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request,
                                    ProvisionCallback callback,
                                    com.google.android.exoplayer2.drm.MediaDrmCallback drmSession) {
            this.uuid = uuid;
            this.request = request;
            this.callback = callback;
            this.drmSession = drmSession;
        }
    }

    public interface ProvisionCallback {
        void onError(ProvisionException error);

        void onSuccess(Object object);
    }

    public final static class ProvisionException extends Exception {
        public ProvisionException(Exception cause) {
            super(cause);
        }
    }
}
