// Stand-in for a piece of the player SDK that is not in the tree: the DRM key states the callers name.
package com.branovex.android.drm;

public enum KeyStatus {
    Usable,
    Waiting,
    OutputNotAllowed,
    NotFound,
    Invalid,
    Unknown
}
