// Stand-in for a piece of the player SDK's engine, which is not in the tree: a DRM session source bound to one
// renderer type.
package com.branovex.android.player;

import com.branovex.android.drm.DrmSessionProvider;
import com.branovex.android.drm.KeyStatus;

import java.util.UUID;

public interface RendererDrmSessionProvider extends DrmSessionProvider {
    TrackRendererPlugin.Type getRendererType();

    KeyStatus getKeyStatus(UUID keyId);

    String getHdcpLevel();

    Throwable getError();

    void registerKeyIds(String periodId, UUID[] keyIds);
}
