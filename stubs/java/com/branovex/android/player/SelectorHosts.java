// Stand-in for a piece of the player SDK's engine, which is not in the tree: the hosts through which the track selector reaches the controller.
package com.branovex.android.player;

public class SelectorHosts {
}
