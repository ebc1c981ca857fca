// Stand-in for a piece of the player SDK's engine, which is not in the tree: the holder of the pending ads request.
package com.branovex.android.player;

public class AdsRequestHolder {
}
