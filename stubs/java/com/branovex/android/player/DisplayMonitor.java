// Stand-in for a piece of the player SDK's engine, which is not in the tree: the monitor of the connected displays.
package com.branovex.android.player;

public class DisplayMonitor {
}
