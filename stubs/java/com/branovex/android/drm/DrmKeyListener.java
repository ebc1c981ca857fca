// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for DRM key events.
package com.branovex.android.drm;

public interface DrmKeyListener {
}
