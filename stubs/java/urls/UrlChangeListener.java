// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for URL changes.
package urls;

public interface UrlChangeListener {
}
