// Stand-in for a piece of the player SDK's engine, which is not in the tree: the ClearKey DRM session
// manager. It holds what it is given and hands sessions on to the library's DRM_UNSUPPORTED manager.
package com.branovex.android.player;

import android.os.Looper;

import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

public class ClearKeySessionManager implements DrmSessionManager {
    private final PlayerController controller;
    private final DrmConfiguration drmConfiguration;

    public ClearKeySessionManager(PlayerController controller, DrmConfiguration drmConfiguration) {
        this.controller = controller;
        this.drmConfiguration = drmConfiguration;
    }

    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher,
                                     Format format) {
        return DrmSessionManager.DRM_UNSUPPORTED.acquireSession(playbackLooper, eventDispatcher, format);
    }

    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        return DrmSessionManager.DRM_UNSUPPORTED.getExoMediaCryptoType(format);
    }
}
