// Stand-in for a piece of the player SDK's engine, which is not in the tree: the buffer load control built from a buffer configuration.
package com.branovex.android.player;

public class BufferLoadControl {
}
