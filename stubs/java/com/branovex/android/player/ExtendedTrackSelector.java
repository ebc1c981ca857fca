// Stand-in for a piece of the player SDK's engine, which is not in the tree: the track selector the controller configures.
package com.branovex.android.player;

public class ExtendedTrackSelector {
}
