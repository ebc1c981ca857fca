/*
 * Probes each DRM scheme that DrmUtils reports as supported by creating a temporary media DRM
 * instance for it, reading its security level and recording that level in the caller's map. A
 * scheme that is unsupported, or whose instance cannot be created, is left out of the map. Every
 * instance that was created is released afterwards.
 */
package com.branovex.android.drm;

import androidx.collection.ArrayMap;

import java.util.List;

import defaults.Defaults;

abstract class DrmSecurityLevels {
    static void populateSecurityLevels(ArrayMap<Drm, SecurityLevel> securityLevels) {
        List<Drm> supportedDrms = DrmUtils.getSupportedDrms();
        if (supportedDrms.contains(Drm.Playready)) {
            BranovexMediaDrm drm = null;
            // A failure while creating the instance skips only this scheme, and the finally block
            // still releases an instance that was created.
            try {
                drm = DrmUtils.createMediaDrm(Defaults.PLAYREADY_UUID, false);
                SecurityLevel securityLevel = getSecurityLevel(drm);
                securityLevels.put(Drm.Playready, securityLevel);
            } catch (Exception e) {
                // Ignore
            } finally {
                if (drm != null) {
                    drm.releaseInternal();
                }
            }
        }
        if (supportedDrms.contains(Drm.Widevine)) {
            BranovexMediaDrm drm = null;
            try {
                drm = DrmUtils.createMediaDrm(Defaults.WIDEVINE_UUID, false);
                SecurityLevel securityLevel = getSecurityLevel(drm);
                securityLevels.put(Drm.Widevine, securityLevel);
            } catch (Exception e) {
                // Ignore
            } finally {
                if (drm != null) {
                    drm.releaseInternal();
                }
            }
        }
        if (supportedDrms.contains(Drm.Wiseplay)) {
            BranovexMediaDrm drm = null;
            try {
                drm = DrmUtils.createMediaDrm(Defaults.WISEPLAY_UUID, false);
                SecurityLevel securityLevel = getSecurityLevel(drm);
                securityLevels.put(Drm.Wiseplay, securityLevel);
            } catch (Exception e) {
                // Ignore
            } finally {
                if (drm != null) {
                    drm.releaseInternal();
                }
            }
        }
    }

    /**
     * Maps the instance's "securityLevel" property onto the enum. "L1", "EH" or "H1" give
     * SECURE_MEDIA_PATH, "L2" or "HW" give ROOT_OF_TRUST, and any other value falls through to
     * SOFTWARE.
     */
    private static SecurityLevel getSecurityLevel(BranovexMediaDrm mediaDrm) {
        // A null property makes the string switch throw, and that exception is caught here, so a
        // read error also yields SOFTWARE rather than propagating.
        try {
            String level = mediaDrm.getPropertyString("securityLevel");
            switch (level) {
                case "L1":
                case "EH":
                case "H1": {
                    return SecurityLevel.SECURE_MEDIA_PATH;
                }
                case "L2":
                case "HW":
                    return SecurityLevel.ROOT_OF_TRUST;
            }
        } catch (Exception e) {
            // do nothing
        }
        return SecurityLevel.SOFTWARE;
    }
}
