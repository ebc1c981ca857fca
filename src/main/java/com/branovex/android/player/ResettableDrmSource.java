/*
 * DRM license callback that can also expire, be reset and report its sessions.
 */
package com.branovex.android.player;

import com.branovex.android.drm.Expiring;

import java.util.List;

interface ResettableDrmSource extends com.google.android.exoplayer2.drm.MediaDrmCallback, Expiring {
    void reset();
    List getSessions();
}
