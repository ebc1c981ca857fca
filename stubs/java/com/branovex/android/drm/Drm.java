// Stand-in for a piece of the player SDK that is not in the tree: the DRM systems the callers name.
package com.branovex.android.drm;

public enum Drm {
    Widevine,
    Playready,
    Wiseplay,
    Oma,
    Clearkey,
    BestAvailable
}
