// Stand-in for a piece of the player SDK's engine, which is not in the tree: a subtitle style target backed by a SubtitleView.
package subtitles;

public class SubtitleViewStyleTarget {
}
