/*
 * Renderer factory for Wiseplay DRM. supports accepts only audio and video tracks that come with a
 * DRM configuration on devices that support Wiseplay. createDrmSession hands out either one
 * session manager shared by all tracks and cached in a field, or a fresh one for each track.
 */
package com.branovex.android.player;

import android.os.Build;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import com.google.android.exoplayer2.util.Log;

/**
 * A factory implementation which builds renderers supporting Wiseplay playbacks.
 */
class WiseplayTrackBuilder extends TrackRendererFactory {
    /**
     * Cached manager reused in shared mode and overwritten whenever a per-track manager is
     * created.
     */
    com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;

    @Override
    public boolean supports(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        if (type != TrackRendererPlugin.Type.Audio && type != TrackRendererPlugin.Type.Video) {
            return false;
        }

        if (drmConfiguration == null) {
            return false;
        }

        if (!DrmUtils.isDrmSupported(Drm.Wiseplay)) {
            return false;
        }

        // Audio compares resolvedDrm and video compares drm, so a configuration whose drm is
        // Wiseplay but whose resolvedDrm differs is accepted for video only.
        return type == TrackRendererPlugin.Type.Audio ? drmConfiguration.resolvedDrm == Drm.Wiseplay : drmConfiguration.drm == Drm.Wiseplay;
    }

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSession(PlayerController controller,
                                   DrmConfiguration configuration, TrackRendererPlugin.Type type) throws BranovexPlayerException {
        // check min api
        requireApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            DrmTodayConfiguration drmTodayConfiguration = null;

            if (configuration != null && configuration instanceof DrmTodayConfiguration) {
                drmTodayConfiguration = (DrmTodayConfiguration) configuration;
            }

            // Per-track sessions start enabled only without a DrmTodayConfiguration, are turned
            // off when logging is enabled, and are turned back on whenever the controller reports
            // more than one DRM session.
            boolean createNewDrmSession = drmTodayConfiguration == null;
            if (PlayerSDK.enableLogging) {
                createNewDrmSession = false;
                Log.i("WiseplayTrackBuilder", "Forcing single DRM session");
            }

            int filesCount = controller.getDrmSessionCount();
            if (filesCount > 1) {
                createNewDrmSession = true;
            }


            if (createNewDrmSession || drmSessionManager == null) {
                // Per-track managers get the actual track type, while the shared one gets
                // Type.Other.
                drmSessionManager = DrmSessionManager.createWiseplay(controller, configuration, createNewDrmSession ? type : TrackRendererPlugin.Type.Other);

                if (createNewDrmSession) {
                    Log.i("WiseplayTrackBuilder", "Using multiple DRM Sessions. One for each track.");
                } else {
                    Log.i("WiseplayTrackBuilder", "Using a single DRM Sessions for all tracks.");
                }
            }

            return drmSessionManager;
        } catch (UnsupportedDrmException e) {
            // Unsupported DRM surfaces as a BranovexPlayerException that wraps the cause.
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean isAvailable() {
        // nothing more to check
        return true;
    }
}
