/*
 * Wraps ExoPlayer's FrameworkMediaDrm for one DRM scheme UUID, adding bookkeeping of open sessions
 * and a way to close sessions and release the whole object off the caller's thread. getInstance
 * builds a fresh wrapper on every call, but all wrappers for the same UUID share one semaphore.
 * That semaphore gains a permit whenever a session opens or a recorded session closes, and
 * openSessionWithRetry waits on it before its second attempt. Async closes and releases run on one
 * shared single-thread executor, one after another in the order submitted, while the remaining
 * methods pass straight through to the framework object.
 */
package com.branovex.android.drm;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;

import com.branovex.android.PlayerSDK;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class BranovexMediaDrm {
    /**
     * One semaphore per scheme UUID, created with no permits on first use and guarded by locking
     * this map.
     */
    private static final Map<UUID, Semaphore> sessionSemaphores = new HashMap();
    private final FrameworkMediaDrm mediaDrm;
    private final Semaphore sessionSemaphore;
    /**
     * Arrays.hashCode values of the session ids this instance opened, so releaseSession can tell
     * its own sessions from unknown ids.
     */
    private final Set<Integer> openSessionIds;

    private BranovexMediaDrm(UUID uuid, Semaphore semaphore) throws UnsupportedDrmException {
        this.mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        this.sessionSemaphore = semaphore;
        this.openSessionIds = new HashSet();
    }

    /**
     * Failures on the background thread are logged and dropped, so the caller of closeSession
     * never learns whether the close worked.
     */
    private void closeSessionAsync(final byte[] sessionId) {
        getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    BranovexMediaDrm.this.releaseSession(sessionId);
                } catch (Exception ex) {
                    Log.w("BranovexMediaDrm", "Suppress error when closing the DRM session asynchronously: " + ex.getMessage());
                }

            }
        });
    }

    private static Executor getExecutor() {
        return BranovexMediaDrm.ExecutorHolder.executor;
    }

    public static BranovexMediaDrm getInstance(UUID uuid) throws UnsupportedDrmException {
        synchronized(sessionSemaphores) {
            Semaphore semaphore = (Semaphore)sessionSemaphores.get(uuid);
            if(semaphore == null) {
                semaphore = new Semaphore(0);
                sessionSemaphores.put(uuid, semaphore);
            }

            return new BranovexMediaDrm(uuid, semaphore);
        }
    }


    /**
     * Adds a permit after the framework opens a session, then records the id's hash under the
     * set's lock; if the framework throws, neither happens.
     */
    private byte[] openSession() throws MediaDrmException {
        byte[] sessionId = this.mediaDrm.openSession();
        this.sessionSemaphore.release();
        synchronized(this.openSessionIds) {
            this.openSessionIds.add(Integer.valueOf(Arrays.hashCode(sessionId)));
            return sessionId;
        }
    }

    public void closeSession(byte[] sessionId) {
        this.closeSessionAsync(sessionId);
    }

    /**
     * Runs on the calling thread: a framework failure is logged and rethrown before any
     * bookkeeping, and only an id found in openSessionIds adds a semaphore permit, so closing an
     * unknown or already closed id logs a warning instead of adding a permit.
     */
    public void releaseSession(byte[] sessionId) {
        try {
            this.mediaDrm.closeSession(sessionId);
        } catch (Exception ex) {
            Log.w("BranovexMediaDrm", "Error closing the DRM session: " + ex.getMessage());
            throw ex;
        }

        boolean removed;
        synchronized (this.openSessionIds) {
            removed = openSessionIds.remove(Arrays.hashCode(sessionId));
        }

        if (removed) {
            sessionSemaphore.release();
        } else {
            Log.w(
                    "BranovexMediaDrm", "Trying to close DRM session with invalid sessionId");
        }
    }

    public ExoMediaDrm.KeyRequest getKeyRequest(byte[] sessionId, List schemaData, int type, HashMap optionalParameters) throws NotProvisionedException {
        return this.mediaDrm.getKeyRequest(sessionId, schemaData, type, optionalParameters);
    }

    public FrameworkMediaCrypto createMediaCrypto(byte[] sessionId) throws android.media.MediaCryptoException {
        return this.mediaDrm.createMediaCrypto(sessionId);
    }

    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        this.mediaDrm.provideProvisionResponse(response);
    }

    public String getPropertyString(String propertyName) {
        return this.mediaDrm.getPropertyString(propertyName);
    }

    public ExoMediaDrm.ProvisionRequest getProvisionRequest() {
        return this.mediaDrm.getProvisionRequest();
    }

    public byte[] openSessionWithRetry() throws MediaDrmException {
        byte[] sessionId;
        try {
            sessionId = this.openSession();
        } catch (Exception ex) {
            // Only a failure that is neither NotProvisionedException nor another MediaDrmException
            // gets a second try; those two are rethrown at once.
            if (!(ex instanceof NotProvisionedException) && !(ex instanceof MediaDrmException)) {
                // Wait for another session to be opened or closed, then try once more
                try {
                    // Waits up to 5000 ms for a permit; on timeout or interruption the first
                    // failure is rethrown, not a new one.
                    if (!this.sessionSemaphore.tryAcquire(5000L, TimeUnit.MILLISECONDS)) {
                        throw ex;
                    }

                    sessionId = this.openSession();
                } catch (InterruptedException interrupted) {
                    throw ex;
                }
            } else {
                throw ex;
            }
        }

        return sessionId;
    }

    public byte[] provideKeyResponse(byte[] sessionId, byte[] response) throws DeniedByServerException, NotProvisionedException {
        return this.mediaDrm.provideKeyResponse(sessionId, response);
    }

    /**
     * Any failure yields an empty map rather than an exception, so callers cannot tell an error
     * from a session with no keys.
     */
    public Map queryKeyStatus(byte[] sessionId) {
        try {
            return this.mediaDrm.queryKeyStatus(sessionId);
        } catch (Exception ex) {
            Log.e("BranovexMediaDrm", "Unable to query key status!");
            return Collections.emptyMap();
        }
    }

    public void releaseInternal() {
        this.mediaDrm.release();
    }

    /**
     * Queued on the same single thread as closeSessionAsync, so a release submitted after
     * closeSession calls runs after those closes.
     */
    public void releaseAsync() {
        getExecutor().execute(new Runnable() {
            public void run() {
                BranovexMediaDrm.this.releaseInternal();
            }
        });
    }

    public void restoreKeys(byte[] sessionId, byte[] keySetId) {
        this.mediaDrm.restoreKeys(sessionId, keySetId);
    }

    public void setOnEventListener(ExoMediaDrm.OnEventListener listener) {
        this.mediaDrm.setOnEventListener(listener);
    }

    public void setOnKeyStatusChangeListener(ExoMediaDrm.OnKeyStatusChangeListener listener) {
        this.mediaDrm.setOnKeyStatusChangeListener(listener);
    }

    public void setPropertyByteArray(String propertyName, byte[] value) {
        this.mediaDrm.setPropertyByteArray(propertyName, value);
    }

    public void setPropertyString(String propertyName, String value) {
        this.mediaDrm.setPropertyString(propertyName, value);
    }

    public static class BranovexMediaDrmException extends Exception {
        public final int type;

        public BranovexMediaDrmException(int type, Throwable cause) {
            super(cause);
            this.type = type;
        }
    }

    private abstract static class ExecutorHolder {
        /**
         * Built when ExecutorHolder is first touched through getExecutor, by the JVM's lazy class
         * initialization.
         */
        private static final Executor executor = Executors.newSingleThreadExecutor();
    }
}
