// Stand-in for a piece of the player SDK's engine, which is not in the tree: a source of DRM sessions for the player.
package com.branovex.android.drm;

public interface DrmSessionProvider {
}
