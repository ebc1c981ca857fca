/*
 * Extends the DRM session manager with an explicit open, which takes a looper, format,
 * configuration and provisioning flag, and a close.
 */
package com.branovex.android.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

public interface OfflineDrmSession extends exoplayerfork.drm.DrmSessionManager {
    void open(Looper looper, Format format, DrmConfiguration config, boolean allowProvisioning);

    void close();
}
