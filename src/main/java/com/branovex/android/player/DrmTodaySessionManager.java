/*
 * A DRM session manager that never grants sessions; its work is done as a request modifier. For a
 * DrmTodayConfiguration it registers itself with the controller, adds that configuration's headers
 * to requests bound for the license host, and unregisters on release. Any other configuration is
 * logged, keeps no configuration and leaves it unregistered.
 */
package com.branovex.android.player;

import android.os.Looper;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import exoplayerfork.drm.DrmSession;
import exoplayerfork.drm.TrackOutput;
import io.http.DataRequest;
import io.http.RequestModifier;
import com.google.android.exoplayer2.util.Log;

import java.util.Locale;

class DrmTodaySessionManager implements exoplayerfork.drm.DrmSessionManager, RequestModifier {
    private final PlayerController playerController;
    private final DrmTodayConfiguration drmTodayConfig;

    public DrmTodaySessionManager(PlayerController playerController, DrmConfiguration drmConfiguration) {
        this.playerController = playerController;

        if (drmConfiguration instanceof  DrmTodayConfiguration) {
            drmTodayConfig = (DrmTodayConfiguration) drmConfiguration;
            playerController.addRequestInterceptor(this);
        } else {
            Log.w("ClearkeySessionManager", "Initializing ClearkeySessionManager with non-DrmTodayConfiguration: " + drmConfiguration);
            drmTodayConfig = null;
        }
    }

    @Override
    public void prepare() { }

    @Override
    public Class getExoMediaCryptoType(DrmInitData drmInitData) {
        return null;
    }

    /**
     * Always false, and both acquire methods return null, so this manager never supplies a
     * DrmSession.
     */
    @Override
    public boolean canAcquireSession(DrmInitData drmInitData) {
        return false;
    }

    @Override
    public DrmSession acquireSession(Looper looper, Format format, TrackOutput.Origin origin) {
        return null;
    }

    @Override
    public DrmSession acquirePlaceholderSession(Looper looper, int trackType, String trackId) {
        return null;
    }

    @Override
    public boolean isKeyRotationEnabled() {
        return false;
    }

    @Override
    public DataRequest modifyRequest(DataRequest request) {
        // Compares the request authority, lowercased with Locale.US so locale case rules cannot
        // alter it, against a fixed host suffix. Other requests pass through untouched, and the
        // same request object is returned in either case.
        if (request.getUri().getAuthority().toLowerCase(Locale.US).endsWith("license-server.example")) {
            Log.i("ClearkeySessionManager", "Adding DRMToday properties to request");
            DrmTodayUriFactory.addRequestHeaders(drmTodayConfig, request.headers);
        }
        return request;
    }

    /**
     * Called whether or not the constructor registered this object.
     */
    @Override
    public void release() {
        playerController.removeRequestInterceptor(this);
    }
}
