// Stand-in for a piece of the player SDK that no file holds: the view a PlayerController draws
// into, as the controller drives it (PlayerView is the one the SDK has).
package com.branovex.android.player;

public interface PlayerViewProvider extends PlayerHost {

    /** Called before the controller builds its player, so that the view can ready its surface. */
    void onPlayerCreated();

    /** Called when the controller lets go of the view's surface. */
    void releaseSurface();
}
