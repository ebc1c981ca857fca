// Stand-in for a piece of the player SDK that is not in the tree: the DRM security levels the callers name.
// level follows the Widevine level numbers (L1 secure media path, L2 root of trust, L3 software): lower is stronger.
package com.branovex.android.drm;

public enum SecurityLevel {
    SOFTWARE(3),
    ROOT_OF_TRUST(2),
    SECURE_MEDIA_PATH(1);

    public final int level;

    SecurityLevel(int level) {
        this.level = level;
    }
}
