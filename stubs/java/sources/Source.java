// Stand-in for a piece of the player SDK's engine, which is not in the tree: a playback source.
package sources;

public class Source {
}
