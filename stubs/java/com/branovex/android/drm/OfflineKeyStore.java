// Stand-in for a piece of the player SDK's engine, which is not in the tree: the store of offline DRM keys.
package com.branovex.android.drm;

public class OfflineKeyStore {
}
