/*
 * Renderer factory for ClearKey-protected audio and video. supports accepts a track only when the
 * device supports ClearKey and the DRM configuration names it. createDrmSession builds a
 * DrmTodaySessionManager on its first call and returns that same manager afterwards.
 */
package com.branovex.android.player;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmUtils;

public class ClearKeyDrmRendererPlugin extends TrackRendererFactory {

    com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;

    @Override
    protected com.google.android.exoplayer2.drm.DrmSessionManager createDrmSession(PlayerController playerController, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type effectiveType) {
        // The manager is created once and then reused, so later calls return the first manager
        // even when they pass a different controller, configuration or type.
        if (drmSessionManager == null) {
            drmSessionManager = new DrmTodaySessionManager(playerController, drmConfiguration);
        }
        return drmSessionManager;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean supports(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        // Subtitle, image and any other types are rejected before the configuration is read.
        if (type != TrackRendererPlugin.Type.Audio && type != TrackRendererPlugin.Type.Video) {
            return false;
        }
        if (drmConfiguration == null) {
            return false;
        }
        if (!DrmUtils.isDrmSupported(Drm.Clearkey)) {
            return false;
        }
        // Audio is matched against the session DRM and video against the resolved DRM, so one
        // configuration can accept one of the two types and reject the other.
        if (type == TrackRendererPlugin.Type.Audio) {
            return drmConfiguration.getSessionDrm() == Drm.Clearkey;
        } else {
            return drmConfiguration.getResolvedDrm() == Drm.Clearkey;
        }
    }
}
