// Stand-in for a piece of the player SDK's engine, which is not in the tree: a hook that may replace the player
// configuration before it is opened.
package com.branovex.android.player;

public interface OpenConfigInterceptor {
    PlayerConfig update(PlayerConfig config);
}
