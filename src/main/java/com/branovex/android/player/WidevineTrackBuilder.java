/*
 * Supplies Widevine DRM session managers for audio and video tracks and decides which track types
 * and configurations it accepts. createDrmSession either builds a new manager on every call or
 * builds one manager of type Other once and keeps returning it. The drmSession field is the cache
 * shared across those calls.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import com.google.android.exoplayer2.util.Log;

/**
 * Builds the DRM sessions for Widevine tracks
 */
class WidevineTrackBuilder
        extends TrackRendererFactory {

    com.google.android.exoplayer2.drm.DrmSessionManager drmSession;

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSession(final PlayerController controller, DrmConfiguration cfg, TrackRendererPlugin.Type type)
            throws BranovexPlayerException {
        requireApiLevel(18);
        try {
            // A DRMtoday configuration uses a single session unless the controller asks for more than one
            boolean enableMulti = true;
            DrmTodayConfiguration todayCfg = null;
            if (cfg != null && cfg instanceof DrmTodayConfiguration) {
                todayCfg = (DrmTodayConfiguration) cfg;
                enableMulti = false;
                Log.i("WidevineTrackBuilder", "Using DRMtoday configuration. Disable multiple DRM sessions");
            }
            if (controller.getDrmSessionCount() > 1) {
                enableMulti = true;
            }

            if (PlayerSDK.enableLogging) {
                enableMulti = false;
                Log.i("WidevineTrackBuilder", "Forcing single DRM session");
            }
            // In multi mode a new manager is created for the given track type on every call and
            // overwrites the cached one. In single mode the cached manager is reused once it
            // exists.
            if (enableMulti || drmSession == null) {
                final TrackRendererPlugin.Type sessionType = enableMulti ? type : TrackRendererPlugin.Type.Other;
                drmSession = DrmSessionManager.createWidevine(controller, cfg, sessionType);

                if (enableMulti) {
                    Log.i("WidevineTrackBuilder", "Using multiple DRM Sessions. One for each track.");
                } else {
                    Log.i("WidevineTrackBuilder", "Using a single DRM Sessions for all tracks.");
                }
            }
            return drmSession;
        } catch (UnsupportedDrmException e) {
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean supports(TrackRendererPlugin.Type type, DrmConfiguration configuration) {
        // The checks run in order: track type, then a null configuration, then device Widevine
        // support. Audio is then decided by the session DRM and video by the resolved DRM.
        if ((type != TrackRendererPlugin.Type.Audio && type != TrackRendererPlugin.Type.Video)) {
            // We only support Audio and Video
            return false;
        }

        if (configuration == null) {
            return false;
        }

        final boolean isWidevineSupported = DrmUtils.isDrmSupported(Drm.Widevine);
        if (!isWidevineSupported) {
            return false;
        }

        if (type == TrackRendererPlugin.Type.Audio) {
            return configuration.getSessionDrm() == Drm.Widevine;
        } else {
            return configuration.getResolvedDrm() == Drm.Widevine;
        }
    }

}
