// Stand-in for a piece of the player SDK's engine, which is not in the tree: the renderer factory that picks codecs.
package com.branovex.android.player;

public class CodecSelector {
}
