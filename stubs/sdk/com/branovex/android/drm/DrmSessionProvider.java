// Stand-in for a piece of the player SDK's engine, which is not in the tree: a source of DRM sessions for the player.
package com.branovex.android.drm;

import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmInitData;

public interface DrmSessionProvider {
    boolean supports(DrmInitData drmInitData);

    void preacquire(Looper looper, DrmInitData drmInitData, DrmConfiguration drmConfiguration, boolean allowProvisioning);

    void close();
}
