// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for video renderer events.
package video;

public interface VideoEventListener {
}
