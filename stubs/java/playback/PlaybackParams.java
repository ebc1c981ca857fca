// Stand-in for a piece of the player SDK's engine, which is not in the tree: the playback speed parameters.
package playback;

public class PlaybackParams {
}
