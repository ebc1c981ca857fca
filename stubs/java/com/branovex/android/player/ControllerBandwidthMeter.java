// Stand-in for a piece of the player SDK's engine, which is not in the tree: the controller's bandwidth meter.
package com.branovex.android.player;

public class ControllerBandwidthMeter {
}
