// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for ad events.
package ads;

public interface AdsListener {
}
