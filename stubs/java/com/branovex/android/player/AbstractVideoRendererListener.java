// Stand-in for a piece of the player SDK's engine, which is not in the tree: a video renderer listener with empty methods.
package com.branovex.android.player;

public abstract class AbstractVideoRendererListener {
}
