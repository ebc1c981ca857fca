// Stand-in for a piece of the player SDK's engine, which is not in the tree: a DRM session source bound to one renderer type.
package com.branovex.android.player;

public interface RendererDrmSessionProvider {
}
