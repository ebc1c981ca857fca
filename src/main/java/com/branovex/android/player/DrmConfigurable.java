package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;

/**
 * Interface used to set a new DRM configuration.
 */
interface DrmConfigurable {

    /**
     * Sets a new DRM configuration
     *
     * @param drmConfiguration new DRM configuration
     */
    void setDrmConfiguration(DrmConfiguration drmConfiguration);
}
