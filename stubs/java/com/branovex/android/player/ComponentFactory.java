// Stand-in for a piece of the player SDK's engine, which is not in the tree: the factory of components attached to a controller.
package com.branovex.android.player;

public interface ComponentFactory {
}
