// Stand-in for a piece of the player SDK that is not in the tree: the DRM security levels the callers name.
package com.branovex.android.drm;

public enum SecurityLevel {
    SOFTWARE,
    ROOT_OF_TRUST,
    SECURE_MEDIA_PATH
}
