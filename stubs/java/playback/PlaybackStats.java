// Stand-in for a piece of the player SDK's engine, which is not in the tree: the playback statistics.
package playback;

public class PlaybackStats {
}
