// Stand-in for a piece of the player SDK's engine, which is not in the tree: the track parameters carried in a content URL.
package urlparams;

public class UrlTrackParams {
}
