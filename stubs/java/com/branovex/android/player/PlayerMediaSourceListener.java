// Stand-in for a piece of the player SDK's engine, which is not in the tree: the media source listener that reports to the controller.
package com.branovex.android.player;

public class PlayerMediaSourceListener {
}
