/*
 * Decides whether PlayReady can protect an audio or video renderer, and creates the PlayReady DRM
 * session manager for it.
 */
package com.branovex.android.player;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class PlayReadyRendererSupport extends TrackRendererFactory {

    @Override
    public boolean supports(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        // Only audio and video are considered; every other type, and a null configuration, returns
        // false.
        if (type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video) {
            if (drmConfiguration == null) {
                return false;
            }

            if (!DrmUtils.isDrmSupported(Drm.Playready)) {
                return false;
            }

            // Audio checks the session DRM while video checks the resolved DRM, so the two answers
            // can differ for the same configuration.
            if (type == TrackRendererPlugin.Type.Audio) {
                return drmConfiguration.getSessionDrm() == Drm.Playready;
            }

            return drmConfiguration.getResolvedDrm() == Drm.Playready;
        }

        return false;
    }

    @Override
    public boolean isAvailable() {
        return true; // always available
    }

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSession(final PlayerController controller, final DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws BranovexPlayerException {
        // Calls requireApiLevel(18) before creating the session; an UnsupportedDrmException
        // becomes a BranovexPlayerException with codes 2 and 13.
        requireApiLevel(18);
        try {
            return DrmSessionManager.createPlayReady(controller, drmConfiguration, type);
        } catch (UnsupportedDrmException e) {
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }
}
