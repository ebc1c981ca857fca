// Stand-in for a piece of the player SDK's engine, which is not in the tree: the handler of playback sources.
package sources;

public class SourceHandler {
}
